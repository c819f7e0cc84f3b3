package com.lorberia.thrive;

public final class R {

    public static final class anim {
    }

    public static final class animator {
    }

    public static final class array {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class font {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {
    }

    public static final class menu {
    }

    public static final class mipmap {
    }

    public static final class plurals {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int[] attrIdsFirst = {
                2130969203,
                2130969956
        };
        public static final int[] attrIdsSecond = {
                2130968851,
                2130968852,
                2130968853,
                2130968854,
                2130968855,
                2130968856, 2130968857,
                2130968858, 2130968859,
                2130968860,
                2130968861,
                2130968862
        };
        public static final int[] attrIdsThird = {
                2130969640,
                2130969641
        };
        public static final int[] attrIdsFourth = {
                16842901,
                2130968733,
                2130968734,
                2130968735,
                2130968736,
                2130969157,
                2130969177,
                2130969243,
                2130969597,
                2130969604,
                2130969909
        };
        public static final int[] attrIdsFifth = {
                2130969120,
                2130969467,
                2130969805,
                2130969806,
                2130969807,
                2130969808
        };

    }

    public static final class xml {
    }

}
