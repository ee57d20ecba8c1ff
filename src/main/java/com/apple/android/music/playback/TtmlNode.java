/*
 * Represents one node of a timed-text tree and turns the tree into on-screen cues for a given
 * time. getCues runs three passes over the same tree. collectSpans gathers active divs that carry
 * an id for image cues. buildText appends the text of active paragraphs into per-region builders
 * and records each node's builder lengths before and after its children. applyStyles uses those
 * recorded lengths to style exactly the range each node produced, so it must follow buildText for
 * the same time. The text is then trimmed of extra whitespace and wrapped into cues, and
 * getEventTimesUs lists the distinct times at which cue content can change.
 */
package com.apple.android.music.playback;

import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class TtmlNode {
    /**
     * Null for a leaf; every traversal treats null as zero children.
     */
    public ArrayList<TtmlNode> children;
    /**
     * Builder length per region after this node's children were appended; it is cleared and
     * refilled by each buildText call.
     */
    public final HashMap<String, Integer> closingCounts;
    /**
     * Begin and end use -9223372036854775807 as the sentinel for an open bound.
     */
    public final long endUs;
    public final String tagName;
    /**
     * An empty region name means the node inherits its parent's region.
     */
    public final String targetName;
    public final String text;
    public final long beginUs;
    public final String elementId;
    /**
     * Builder length per region before this node's children were appended; a region missing here
     * was created inside this node.
     */
    public final HashMap<String, Integer> openingCounts;
    /**
     * True only for text leaves, whose text is appended as-is and which have no tag.
     */
    public final boolean hasText;
    public final TtmlStyle style;
    public final String[] styleIds;

    public TtmlNode(String tagName, String text, long beginUs, long endUs, TtmlStyle style, String[] styleIds, String targetName, String elementId) {
        this.tagName = tagName;
        this.text = text;
        this.elementId = elementId;
        this.style = style;
        this.styleIds = styleIds;
        this.hasText = text != null;

        this.beginUs = beginUs;
        this.endUs = endUs;
        this.targetName = (String) TextNormalizer.normalize(targetName);

        this.openingCounts = new HashMap();
        this.closingCounts = new HashMap();
    }

    public static TtmlNode parse(String text) {
        // Example: "a \r\n  b" becomes "a\nb" after the first two replacements and then "a b", so
        // line breaks in the source text become single spaces.
        String normalizedText = text.replaceAll("\r\n", "\n").replaceAll(" *\n *", "\n").replaceAll("\n", " ").replaceAll("[ \t\\x0B\f\r]+", " ");
        // The text leaf has no tag, open begin and end, and an empty region, so it inherits its
        // parent's region.
        return new TtmlNode(null, normalizedText, -9223372036854775807L, -9223372036854775807L, null, null, "", null);
    }

    /**
     * Precondition: regionStyles must map every region that yields an image or text, because the
     * style fields are read without a null check.
     */
    public final ArrayList getCues(long timeUs, Map<String, TtmlStyle> globalStyles, Map<String, SubtitleStyle> regionStyles, Map<String, String> imageMap) {
        ArrayList<Pair<String, String>> regionImages = new ArrayList();
        collectSpans(timeUs, targetName, regionImages);
        TreeMap<String, SpannableStringBuilder> regionTexts = new TreeMap();
        buildText(timeUs, false, targetName, regionTexts);
        applyStyles(timeUs, globalStyles, regionTexts);
        ArrayList<Cue> cues = new ArrayList();
        for (Pair<String, String> regionImage : regionImages) {
            String encodedImage = (String) imageMap.get(regionImage.second);
            // Image ids with no entry in imageMap are skipped; the rest become cues with no text,
            // placed by their region's style.
            if (encodedImage == null) continue;

            byte[] imageBytes = Base64.decode(encodedImage, 0);
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            SubtitleStyle style = (SubtitleStyle) regionStyles.get(regionImage.first);
            float line = style.line;
            cues.add(new Cue((CharSequence) null, style.position, line, 0));

        }
        for (Map.Entry<String, SpannableStringBuilder> entry : regionTexts.entrySet()) {
            SubtitleStyle style = (SubtitleStyle) regionStyles.get(entry.getKey());
            SpannableStringBuilder TEXT = entry.getValue();
            int ADTE = TEXT.length();
            // Collapse runs of spaces into a single space
            for (int IND = 0; IND < ADTE; IND++) {

                // For a run of spaces starting at IND, this deletes the LV extra spaces and keeps
                // one; for example, "a   b" gives MRK 4 and LV 2 and becomes "a b".
                if (TEXT.charAt(IND) == ' ') {
                    int MRK = IND + 1;
                    while (MRK < TEXT.length() && TEXT.charAt(MRK) == ' ') {
                        MRK++;
                    }
                    int LV = MRK - (IND + 1);
                    if (LV > 0) {
                        TEXT.delete(IND, IND + LV);
                        ADTE -= LV;
                    }
                }
            }
            // After collapsing, at most one space can lead, trail or sit next to a newline, so the
            // single-character deletes below finish the trim.
            if (ADTE > 0 && TEXT.charAt(0) == ' ') {
                TEXT.delete(0, 1);
                ADTE--;
            }
            // Drops a space right after each line break; ADTE tracks the shrinking length so later
            // index checks stay in range.
            for (int IND = 0; IND < ADTE - 1; IND++) {
                if (TEXT.charAt(IND) == '\n' && TEXT.charAt(IND + 1) == ' ') {
                    TEXT.delete(IND + 1, IND + 2);
                    ADTE--;
                }
            }
            if (ADTE > 0 && TEXT.charAt(ADTE - 1) == ' ') {
                TEXT.delete(ADTE - 1, ADTE);
                ADTE--;
            }
            for (int IND = 0; IND < ADTE - 1; IND++) {
                if (TEXT.charAt(IND) == ' ' && TEXT.charAt(IND + 1) == '\n') {
                    TEXT.delete(IND, IND + 1);
                    ADTE--;
                }
            }

            // Only one trailing newline is removed, so the break that buildText adds after a final
            // paragraph does not end the cue.
            if (ADTE > 0 && TEXT.charAt(ADTE - 1) == '\n') {
                TEXT.delete(ADTE - 1, ADTE);
            }

            cues.add(new Cue((CharSequence) TEXT, style.position, style.line, Integer.MIN_VALUE));
        }
        return cues;
    }

    public final void collectSpans(long timeUs, String inheritedTargetName, ArrayList imageElements) {
        String targetname = inheritedTargetName;
        // A non-empty region of this node's own overrides the inherited one for this node and its
        // descendants.
        if (!"".equals(this.targetName)) {
            targetname = this.targetName;
        }
        // An active div with an id is recorded as an image reference, and its subtree is not
        // searched further.
        if (this.isActive(timeUs) && "div".equals(this.tagName) && this.elementId != null) {
            imageElements.add(new Pair<String, String>(targetname, this.elementId));
            return;
        }
        int i2 = 0;
        while (true) {
            ArrayList<TtmlNode> currentChildren = this.children;
            if (i2 >= (currentChildren == null ? 0 : currentChildren.size())) {
                break;
            } else if (this.children == null) {
                throw new IndexOutOfBoundsException();
            } else {
                this.children.get(i2).collectSpans(timeUs, targetname, imageElements);
                i2++;
            }
        }
    }

    public final void applyStyles(long timeUs, Map<String, TtmlStyle> globalStyles, TreeMap<String, SpannableStringBuilder> regionMap) {
        // Inactive nodes and their whole subtrees get no styling.
        if (isActive(timeUs)) {

            for (Map.Entry<String, Integer> entry : this.closingCounts.entrySet()) {
                String REGION = entry.getKey();
                int CO = this.openingCounts.containsKey(REGION) ? (Integer) this.openingCounts.get(REGION) : 0;
                int CC = (Integer) entry.getValue();
                // Only regions whose builder grew while this node's children ran are styled. For
                // example, opening 5 and closing 12 for a region styles characters 5 to 12 of that
                // builder, and a region absent from openingCounts starts at 0.
                if (CO != CC) {
                    SpannableStringBuilder BUILDER = (SpannableStringBuilder) regionMap.get(REGION);
                    TtmlStyle STYLE = this.style;
                    String[] STYLEIDS = this.styleIds;
                    // Style resolution: with no inline style and no ids there is nothing to apply.
                    // Ids alone resolve to one global style, or to a fresh style chained from
                    // several. An inline style gets each referenced global style chained onto it.
                    if (STYLE == null && STYLEIDS == null) {
                        STYLE = null;
                    } else if (STYLE == null && STYLEIDS.length == 1) {
                        STYLE = (TtmlStyle) globalStyles.get(STYLEIDS[0]);
                    } else if (STYLE == null && STYLEIDS.length > 1) {
                        STYLE = new TtmlStyle();
                        for (String t : STYLEIDS) {
                            STYLE.chain((TtmlStyle) globalStyles.get(t));
                        }
                    } else if (STYLE != null && STYLEIDS != null && STYLEIDS.length == 1) {
                        STYLE = STYLE.chain((TtmlStyle) globalStyles.get(STYLEIDS[0]));
                    } else if (STYLE != null && STYLEIDS != null && STYLEIDS.length > 1) {
                        for (String TTML_STYLE_ID : STYLEIDS) {
                            STYLE.chain((TtmlStyle) globalStyles.get(TTML_STYLE_ID));
                        }
                    }
                    if (STYLE != null) {
                        StyleApplier.apply(BUILDER, CO, CC, STYLE);
                    }
                }
            }
            // Children are styled after their parent, each against its own recorded lengths.
            for (int i2 = 0; i2 < (this.children == null ? 0 : this.children.size()); i2++) {
                if (this.children == null) {
                    throw new IndexOutOfBoundsException();
                }
                this.children.get(i2).applyStyles(timeUs, globalStyles, regionMap);
            }
        }
    }

    public final void buildText(long timeUs, boolean isParentFound, String inheritedRegion, TreeMap<String, SpannableStringBuilder> regionTextBuilders) {
        // Clearing first keeps counts from an earlier time from reaching applyStyles when this
        // node is skipped or inactive now.
        this.openingCounts.clear();
        this.closingCounts.clear();
        // Metadata subtrees contribute no text.
        if ("metadata".equals(this.tagName)) {
            return;
        }
        String REGION = !"".equals(this.targetName) ? this.targetName : inheritedRegion;
        // Text leaves and br nodes write only inside a paragraph, and their own begin and end
        // times are not checked here.
        if (this.hasText && isParentFound) {
            if (!regionTextBuilders.containsKey(REGION)) {
                regionTextBuilders.put(REGION, new SpannableStringBuilder());
            }
            ((SpannableStringBuilder) regionTextBuilders.get(REGION)).append(this.text);
            return;
        } else if ("br".equals(this.tagName) && isParentFound) {
            if (!regionTextBuilders.containsKey(REGION)) {
                regionTextBuilders.put(REGION, new SpannableStringBuilder());
            }
            ((SpannableStringBuilder) regionTextBuilders.get(REGION)).append('\n');
            return;
        } else if (this.isActive(timeUs)) {
            for (Map.Entry<String, SpannableStringBuilder> entry : regionTextBuilders.entrySet()) {
                // Snapshots every region's length before the children run; applyStyles compares it
                // with the closing snapshot.
                this.openingCounts.put(entry.getKey(), entry.getValue().length());
            }
            boolean isPRegion = "p".equals(this.tagName);
            for (int i = 0; i < (this.children == null ? 0 : this.children.size()); i++) {
                if (this.children == null) {
                    throw new IndexOutOfBoundsException();
                }
                // isParentFound stays true for every descendant of a p, so nested spans inside it
                // write text.
                this.children.get(i).buildText(timeUs, isPRegion || isParentFound, REGION, regionTextBuilders);
            }
            if (isPRegion) {
                if (!regionTextBuilders.containsKey(REGION)) {
                    regionTextBuilders.put(REGION, new SpannableStringBuilder());
                }
                SpannableStringBuilder BUILDER = (SpannableStringBuilder) regionTextBuilders.get(REGION);
                // Makes sure the paragraph ends with a line break, ignoring trailing spaces: "hi
                // " becomes "hi  \n", while an empty builder or one already ending in a newline is
                // left as is.
                int IND = BUILDER.length() - 1;
                while (IND >= 0 && BUILDER.charAt(IND) == ' ') {
                    IND--;
                }
                if (IND >= 0 && BUILDER.charAt(IND) != '\n') {
                    BUILDER.append('\n');
                }
            }
            for (Map.Entry<String, SpannableStringBuilder> entry : regionTextBuilders.entrySet()) {
                this.closingCounts.put(entry.getKey(), entry.getValue().length());
            }
        }
    }

    public final void collectTimePoints(TreeSet<Long> timePoints, boolean isAfterP) {
        boolean isP = "p".equals(this.tagName);
        boolean isDiv = "div".equals(this.tagName);
        // Times are counted for paragraphs, for everything beneath them and for divs with an id,
        // which are the nodes that produce text or image cues.
        if (isAfterP || isP || (isDiv && this.elementId != null)) {
            long j2 = this.beginUs;
            // Open bounds are left out, so a node with neither time adds nothing.
            if (j2 != -9223372036854775807L) {
                timePoints.add(j2);
            }
            long j3 = this.endUs;
            if (j3 != -9223372036854775807L) {
                timePoints.add(j3);
            }
        }
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                this.children.get(i).collectTimePoints(timePoints, isAfterP || isP);
            }
        }
    }

    public final boolean isActive(long timeUs) {
        long j2 = this.beginUs;
        // Active means begin <= t < end, with a sentinel bound treated as unlimited; for example,
        // begin 1000000 and end 2000000 is active at 1000000 but not at 2000000.
        return (j2 == -9223372036854775807L && this.endUs == -9223372036854775807L) || (j2 <= timeUs && this.endUs == -9223372036854775807L) || ((j2 == -9223372036854775807L && timeUs < this.endUs) || (j2 <= timeUs && timeUs < this.endUs));
    }

    public final long[] getEventTimesUs() {
        // The TreeSet drops duplicate times and keeps them ascending, so the returned array is
        // sorted with no repeats.
        TreeSet<Long> timePoints = new TreeSet();
        collectTimePoints(timePoints, false);
        long[] AR = new long[timePoints.size()];
        Iterator<Long> iterator = timePoints.iterator();
        for (int i2 = 0; iterator.hasNext(); i2++) {
            AR[i2] = iterator.next().longValue();
        }
        return AR;
    }
}
