package androidx.core;

public final class R {

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class Id {
    }

    public static final class integer {
    }

    public static final class layout {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {

        public static final int[] attributeIdsA = new int[]{
            16843173,
            16843551,
            16844359,
            2130968661,
            2130968801
        };

        public static final int[] attributeIdsB = new int[]{
            2130968772,
            2130968773,
            2130968774,
            2130968775,
            2130968776,
            2130968777,
            2130968778
        };

        public static final int[] attributeIdsC = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968770,
            2130968779,
            2130968780,
            2130968781,
            2130968976
        };

        public static final int[] attributeIdsD = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
        };

        public static final int[] attributeIdsE = new int[]{
            16843173,
            16844052
        };
    }
}
