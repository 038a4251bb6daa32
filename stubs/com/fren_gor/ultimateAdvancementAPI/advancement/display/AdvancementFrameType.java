// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.advancement.display;

/**
 * The frame drawn around an advancement's icon.
 */
public enum AdvancementFrameType {
    TASK,
    GOAL,
    CHALLENGE
}
