/*
 * Maps sound indices to raw resource IDs. SoundManager uses bgm by index in CacheBGM and PlayBGM,
 * so index 1 selects R.raw.bgm_01.
 */
package com.obsavik.util;

import com.obsavik.food.R;

public class SoundConstant
{
    public static final int[] bgm =
            {
                    R.raw.bgm_00,
                    R.raw.bgm_01,
            };

    /**
     * The effect order does not follow the file numbers: index 0 is se_05 and index 4 is se_04.
     * Callers must use the array position, not the file number.
     */
    public static final int[] se =
            {
                    R.raw.se_05,
                    R.raw.se_06,
                    R.raw.se_07,
                    R.raw.se_08,
                    R.raw.se_04,
                    R.raw.se_13,
                    R.raw.se_15,
                    R.raw.se_02,
                    R.raw.se_03,
                    R.raw.se_09,
                    R.raw.se_10,
                    R.raw.se_11,
                    R.raw.se_12,
                    R.raw.se_14,
                    R.raw.se_16
            };
}
