package app.editor;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * Player progress on the advancements: holds the completion handler that /padv give and the
 * trigger listener call once an advancement is reached.
 */
public class ProgressManager {

    private final CompletionHandler completionHandler;

    public ProgressManager(PremiumAdvancements plugin) {
        this.completionHandler = new CompletionHandler(plugin);
    }

    public CompletionHandler getCompletionHandler() {
        return completionHandler;
    }
}
