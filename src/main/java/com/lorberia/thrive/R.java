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
        public static final int forest_area_bg = com.atom.habit.meditation.mood.R.drawable.forest_area_bg;
        public static final int ground_texture = com.atom.habit.meditation.mood.R.drawable.ground_texture;
        public static final int splash_bg_gradient = com.atom.habit.meditation.mood.R.drawable.splash_bg_gradient;
        public static final int seed = com.atom.habit.meditation.mood.R.drawable.seed;
        public static final int gold_coin = com.atom.habit.meditation.mood.R.drawable.gold_coin;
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
        // the members the code reads, as the app's R declares them (res/values/attrs.xml)
        public static final int[] RoundedButton = com.atom.habit.meditation.mood.R.styleable.RoundedButton;
        public static final int[] StepProgressBar = com.atom.habit.meditation.mood.R.styleable.StepProgressBar;
        public static final int StepProgressBar_max = com.atom.habit.meditation.mood.R.styleable.StepProgressBar_max;
        public static final int StepProgressBar_step = com.atom.habit.meditation.mood.R.styleable.StepProgressBar_step;
        public static final int StepProgressBar_stepDoneResource = com.atom.habit.meditation.mood.R.styleable.StepProgressBar_stepDoneResource;
        public static final int StepProgressBar_stepUndoneResource = com.atom.habit.meditation.mood.R.styleable.StepProgressBar_stepUndoneResource;
        public static final int StepProgressBar_stepMargin = com.atom.habit.meditation.mood.R.styleable.StepProgressBar_stepMargin;
        public static final int StepProgressBar_fixedProgressOptionEnable = com.atom.habit.meditation.mood.R.styleable.StepProgressBar_fixedProgressOptionEnable;
        public static final int[] meditation_preferences_items = com.atom.habit.meditation.mood.R.styleable.meditation_preferences_items;
        public static final int meditation_preferences_items_title = com.atom.habit.meditation.mood.R.styleable.meditation_preferences_items_title;
        public static final int meditation_preferences_items_icon = com.atom.habit.meditation.mood.R.styleable.meditation_preferences_items_icon;
        // AccountListView's attributes (icon, title): aapt v1 numbers attrs as type 0x01, so the literal
        // aapt2-style ids this held (0x7f040273, 0x7f040564) cannot be kept; it takes the generated styleable
        public static final int[] AccountListView = com.atom.habit.meditation.mood.R.styleable.AccountListView;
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
