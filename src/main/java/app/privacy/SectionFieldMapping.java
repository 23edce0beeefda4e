/*
 * Mutable pair of a section and a field that defines equals, hashCode and toString over both.
 */
package app.privacy;

public final class SectionFieldMapping {

    public ComponentLayoutMapping section;
    public FieldKey field;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SectionFieldMapping))
            return false;
        SectionFieldMapping sectionFieldMapping = (SectionFieldMapping) obj;
        // Compares with ==, so two mappings are equal only when they hold the very same section
        // and field objects.
        return section == sectionFieldMapping.section && field == sectionFieldMapping.field;
    }

    @Override
    public final int hashCode() {
        // section must not be null, or this throws NullPointerException. A null field counts as 0,
        // so the hash is then section.hashCode() * 31.
        int result = section.hashCode();
        result = 31 * result + (field == null ? 0 : field.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "SectionFieldMapping(section=" + section + ", field=" + field + ")";
    }

}
