// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.util;

/**
 * The namespaced key of an advancement: the tab's namespace and the advancement's own key.
 */
public final class AdvancementKey {

    private final String namespace;
    private final String key;

    public AdvancementKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return namespace + ':' + key;
    }
}
