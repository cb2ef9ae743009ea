package am.widget.circleprogressbar;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int cpbBackgroundColor = 2130903312;
        public static final int cpbBackgroundSize = 2130903313;
        public static final int cpbBottomText = 2130903314;
        public static final int cpbBottomTextColor = 2130903315;
        public static final int cpbBottomTextGap = 2130903316;
        public static final int cpbBottomTextSize = 2130903317;
        public static final int cpbDialAngle = 2130903318;
        public static final int cpbDialColor = 2130903319;
        public static final int cpbDialGap = 2130903320;
        public static final int cpbDialGravity = 2130903321;
        public static final int cpbDialHeight = 2130903322;
        public static final int cpbDialSpecialColor = 2130903323;
        public static final int cpbDialSpecialHeight = 2130903324;
        public static final int cpbDialSpecialUnit = 2130903325;
        public static final int cpbDialSpecialWidth = 2130903326;
        public static final int cpbDialVisibility = 2130903327;
        public static final int cpbDialWidth = 2130903328;
        public static final int cpbFirstGradientColors = 2130903329;
        public static final int cpbFirstGradientPositions = 2130903330;
        public static final int cpbFourthGradientColors = 2130903331;
        public static final int cpbFourthGradientPositions = 2130903332;
        public static final int cpbGravity = 2130903333;
        public static final int cpbLoadingDrawOther = 2130903334;
        public static final int cpbLoadingDuration = 2130903335;
        public static final int cpbLoadingRepeatMode = 2130903336;
        public static final int cpbLoadingStartAngle = 2130903337;
        public static final int cpbLoadingSweepAngle = 2130903338;
        public static final int cpbLoadingText = 2130903339;
        public static final int cpbMax = 2130903340;
        public static final int cpbProgress = 2130903341;
        public static final int cpbProgressDuration = 2130903342;
        public static final int cpbProgressMode = 2130903343;
        public static final int cpbProgressSize = 2130903344;
        public static final int cpbProgressValueTextColor = 2130903345;
        public static final int cpbProgressValueTextSize = 2130903346;
        public static final int cpbRadius = 2130903347;
        public static final int cpbScaleType = 2130903348;
        public static final int cpbSecondGradientColors = 2130903349;
        public static final int cpbSecondGradientPositions = 2130903350;
        public static final int cpbShowProgressValue = 2130903351;
        public static final int cpbShowSpecialDialValue = 2130903352;
        public static final int cpbSpecialDialValueGap = 2130903353;
        public static final int cpbSpecialDialValueTextColor = 2130903354;
        public static final int cpbSpecialDialValueTextSize = 2130903355;
        public static final int cpbStartAngle = 2130903356;
        public static final int cpbSweepAngle = 2130903357;
        public static final int cpbThirdGradientColors = 2130903358;
        public static final int cpbThirdGradientPositions = 2130903359;
        public static final int cpbTopText = 2130903360;
        public static final int cpbTopTextColor = 2130903361;
        public static final int cpbTopTextGap = 2130903362;
        public static final int cpbTopTextSize = 2130903363;

        private attr() {
        }
    }

    public static final class id {
        public static final int Bottom = 2131230727;
        public static final int Center = 2131230729;
        public static final int Loading = 2131230735;
        public static final int Progress = 2131230740;
        public static final int Restart = 2131230741;
        public static final int Reverse = 2131230742;
        public static final int Top = 2131230751;
        public static final int gone = 2131230939;
        public static final int invisible = 2131230960;
        public static final int visible = 2131231228;

        private id() {
        }
    }

    public static final class styleable {
        public static final int CircleProgressBar_circle_width = 0;
        public static final int CircleProgressBar_color = 1;
        public static final int CircleProgressBar_cpbBackgroundColor = 2;
        public static final int CircleProgressBar_cpbBackgroundSize = 3;
        public static final int CircleProgressBar_cpbBottomText = 4;
        public static final int CircleProgressBar_cpbBottomTextColor = 5;
        public static final int CircleProgressBar_cpbBottomTextGap = 6;
        public static final int CircleProgressBar_cpbBottomTextSize = 7;
        public static final int CircleProgressBar_cpbDialAngle = 8;
        public static final int CircleProgressBar_cpbDialColor = 9;
        public static final int CircleProgressBar_cpbDialGap = 10;
        public static final int CircleProgressBar_cpbDialGravity = 11;
        public static final int CircleProgressBar_cpbDialHeight = 12;
        public static final int CircleProgressBar_cpbDialSpecialColor = 13;
        public static final int CircleProgressBar_cpbDialSpecialHeight = 14;
        public static final int CircleProgressBar_cpbDialSpecialUnit = 15;
        public static final int CircleProgressBar_cpbDialSpecialWidth = 16;
        public static final int CircleProgressBar_cpbDialVisibility = 17;
        public static final int CircleProgressBar_cpbDialWidth = 18;
        public static final int CircleProgressBar_cpbFirstGradientColors = 19;
        public static final int CircleProgressBar_cpbFirstGradientPositions = 20;
        public static final int CircleProgressBar_cpbFourthGradientColors = 21;
        public static final int CircleProgressBar_cpbFourthGradientPositions = 22;
        public static final int CircleProgressBar_cpbGravity = 23;
        public static final int CircleProgressBar_cpbLoadingDrawOther = 24;
        public static final int CircleProgressBar_cpbLoadingDuration = 25;
        public static final int CircleProgressBar_cpbLoadingRepeatMode = 26;
        public static final int CircleProgressBar_cpbLoadingStartAngle = 27;
        public static final int CircleProgressBar_cpbLoadingSweepAngle = 28;
        public static final int CircleProgressBar_cpbLoadingText = 29;
        public static final int CircleProgressBar_cpbMax = 30;
        public static final int CircleProgressBar_cpbProgress = 31;
        public static final int CircleProgressBar_cpbProgressDuration = 32;
        public static final int CircleProgressBar_cpbProgressMode = 33;
        public static final int CircleProgressBar_cpbProgressSize = 34;
        public static final int CircleProgressBar_cpbProgressValueTextColor = 35;
        public static final int CircleProgressBar_cpbProgressValueTextSize = 36;
        public static final int CircleProgressBar_cpbRadius = 37;
        public static final int CircleProgressBar_cpbScaleType = 38;
        public static final int CircleProgressBar_cpbSecondGradientColors = 39;
        public static final int CircleProgressBar_cpbSecondGradientPositions = 40;
        public static final int CircleProgressBar_cpbShowProgressValue = 41;
        public static final int CircleProgressBar_cpbShowSpecialDialValue = 42;
        public static final int CircleProgressBar_cpbSpecialDialValueGap = 43;
        public static final int CircleProgressBar_cpbSpecialDialValueTextColor = 44;
        public static final int CircleProgressBar_cpbSpecialDialValueTextSize = 45;
        public static final int CircleProgressBar_cpbStartAngle = 46;
        public static final int CircleProgressBar_cpbSweepAngle = 47;
        public static final int CircleProgressBar_cpbThirdGradientColors = 48;
        public static final int CircleProgressBar_cpbThirdGradientPositions = 49;
        public static final int CircleProgressBar_cpbTopText = 50;
        public static final int CircleProgressBar_cpbTopTextColor = 51;
        public static final int CircleProgressBar_cpbTopTextGap = 52;
        public static final int CircleProgressBar_cpbTopTextSize = 53;
        public static final int CircleProgressBar_max = 54;
        public static final int CircleProgressBar_progress = 55;
        public static final int CircleProgressBar_text_size = 56;
        public static final int[] CircleProgressBar = {
                2130903235, 2130903249, 2130903312, 2130903313, 2130903314,
                2130903315, 2130903316, 2130903317, 2130903318, 2130903319,
                2130903320, 2130903321, 2130903322, 2130903323, 2130903324,
                2130903325, 2130903326, 2130903327, 2130903328, 2130903329,
                2130903330, 2130903331, 2130903332, 2130903333, 2130903334,
                2130903335, 2130903336, 2130903337, 2130903338, 2130903339,
                2130903340, 2130903341, 2130903342, 2130903343, 2130903344,
                2130903345, 2130903346, 2130903347, 2130903348, 2130903349,
                2130903350, 2130903351, 2130903352, 2130903353, 2130903354,
                2130903355, 2130903356, 2130903357, 2130903358, 2130903359,
                2130903360, 2130903361, 2130903362, 2130903363, 2130903688,
                2130903778, 2130904028
        };

        private styleable() {
        }
    }
}
