// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.exceptions;

import java.util.UUID;

/**
 * Thrown when a player's progression is read or changed while the API has not loaded that player.
 */
public class UserNotLoadedException extends RuntimeException {

    public UserNotLoadedException(UUID uuid) {
        super("User " + uuid + " is not loaded.");
    }
}
