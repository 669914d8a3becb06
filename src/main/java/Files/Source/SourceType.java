/*
 * Lists the log formats that SourceFile can detect, each with an integer index; find maps an index
 * back to its constant.
 */
package Files.Source;

public enum SourceType
{
    DATCON(0),
    TXTLOGTOOLCSV(1),
    LITCHI_METRIC(2),
    LITCHI_IMPERIAL(3),
    AUTOLOGIC_METRIC(5),
    AUTOLOGIC_IMPERIAL(6),
    DATGENERIC(7),
    UNKNOWN(8),
    AirData(9),
    PHANTOMHELP(10);

    int index;
    SourceType(int index){this.index = index;};

    private boolean _equals(int value) {
        if (this.index == value)
            return true;
        else
            return false;
    }
    
    public static SourceType find(int value) {
        for (SourceType e : values()) {
            if (e._equals(value)) {
                return e;
            }
        }
        // No constant has index 4, so find(4), like any unmatched value, returns UNKNOWN.
        return SourceType.UNKNOWN;
    }

    public String getDescription()
    {
        return name();
    }
}
