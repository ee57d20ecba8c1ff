/*
 * Immutable value record for a registered document tree. It holds the tree's id, name, provider
 * authority, document id and grant flag, with equality and hashing over all five. Because the
 * grant flag is part of equality, the same tree with an active grant and with a lapsed grant are
 * two unequal values.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

// A registered document tree: its provider authority, document id and whether
// its grant is active.
public final class RegisteredTree {
    private final String authority;
    private final String documentId;
    private final boolean grantActive;
    private final String id;
    private final String name;

    /**
     * The boolean comes last in the arguments. Authority and documentId are both Strings, so their
     * order must be kept by hand.
     */
    public RegisteredTree(String id, String name, String authority, String documentId, boolean grantActive) {
        this.id = id;
        this.name = name;
        this.authority = authority;
        this.documentId = documentId;
        this.grantActive = grantActive;
    }

    public final String getAuthority() {
        return this.authority;
    }

    public final String getDocumentId() {
        return this.documentId;
    }

    public final boolean isGrantActive() {
        return this.grantActive;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisteredTree)) {
            return false;
        }
        RegisteredTree registeredTree = (RegisteredTree) obj;
        if (!Intrinsics.areEqual(this.id, registeredTree.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, registeredTree.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.authority, registeredTree.authority)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.documentId, registeredTree.documentId)) {
            return false;
        }
        // Records that differ only in grantActive are not equal, so a change in grant state shows
        // up as a different value in sets and maps.
        if (this.grantActive != registeredTree.grantActive) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // id and name are hashed directly and must be non-null. A null authority or documentId
        // contributes 0, and the grant flag is folded in last through Boolean.hashCode.
        int result = ((this.id.hashCode() * 31) + this.name.hashCode()) * 31;
        int i = 0;
        int hashCode = (result + (this.authority == null ? 0 : this.authority.hashCode())) * 31;
        if (this.documentId != null) {
            i = this.documentId.hashCode();
        }
        return ((hashCode + i) * 31) + Boolean.hashCode(this.grantActive);
    }

    @Override
    public String toString() {
        return "RegisteredTree(id=" + this.id + ", name=" + this.name + ", authority=" + this.authority + ", documentId=" + this.documentId + ", grantActive=" + this.grantActive + ")";
    }
}
