package com.jalvirix.librarydb.db;

import androidx.room.g_2;

import q3.d_2;

import t8.l_2;

public final class VolumeUpdateAdapter extends g_2 {
    VolumeUpdateAdapter() {
    }

    @Override
    public void a(d_2 statement, Object entity) {
        bind(statement, (VolumeEntity) entity);
    }

    @Override
    protected String b() {
        // Rows are matched by id, bound again at position 8. Setting id to that same value leaves
        // the key unchanged.
        return "UPDATE `volume` SET `id` = ?,`label` = ?,`removable` = ?,`state` = ?,`last_seen_at` = ?,`ms_version` = ?,`ms_generation` = ? WHERE `id` = ?";
    }

    protected void bind(d_2 statement, VolumeEntity entity) {
        l_2.h(statement, "statement");
        l_2.h(entity, "entity");
        statement.H(1, entity.getId());
        String label = entity.getLabel();
        if (label == null) {
            statement.d(2);
        } else {
            statement.H(2, label);
        }
        // removable is stored as 1 or 0, as in the insert.
        statement.c(3, entity.getRemovable() ? 1L : 0L);
        statement.H(4, entity.getState());
        statement.c(5, entity.getLastSeenAt());
        String msVersion = entity.getMsVersion();
        if (msVersion == null) {
            statement.d(6);
        } else {
            statement.H(6, msVersion);
        }
        Long msGeneration = entity.getMsGeneration();
        if (msGeneration == null) {
            statement.d(7);
        } else {
            statement.c(7, msGeneration.longValue());
        }
        // The WHERE id is the entity's own id, so this cannot move a row to a new id.
        statement.H(8, entity.getId());
    }
}
