package com.obsavik.util;

public class SoundConstant
{
    /**
     * SoundManager passes each bgm entry to MediaPlayer.create. Array position is the BGM index,
     * so reordering changes which entry an index plays.
     */
    public static final int[] bgm =
            {
                    2131427328,
                    2131427329,
            };

    public static final int[] se =
            {
                    2131427333,
                    2131427334,
                    2131427335,
                    2131427336,
                    2131427332,
                    2131427341,
                    2131427343,
                    2131427330,
                    2131427331,
                    2131427337,
                    2131427338,
                    2131427339,
                    2131427340,
                    2131427342,
                    2131427344
            };
}
