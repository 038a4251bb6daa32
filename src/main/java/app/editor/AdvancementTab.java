package app.editor;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

/**
 * A tab of the advancement menu. A custom tab is read from and saved to its own file in
 * Advancements/ (getFileName, without ".yml"); a vanilla tab (id "vanilla_&lt;key&gt;") is
 * read-only and only its order is kept, in config.yml. The namespace is also the tab's id.
 */
public class AdvancementTab {

    private final String namespace;
    private final String fileName;
    private final boolean vanilla;
    private String displayName;
    private String description;
    private Material icon;
    private Material rootIcon;
    private int rootIconCustomModelData = -1;
    private String background;
    private int order = 999;
    private final List<String> advancementIds = new ArrayList<>();

    public AdvancementTab(String namespace, String fileName, boolean vanilla) {
        this.namespace = namespace;
        this.fileName = fileName;
        this.vanilla = vanilla;
    }

    public String getNamespace() { return namespace; }
    public String getId() { return namespace; }
    public String getFileName() { return fileName; }
    public boolean isVanilla() { return vanilla; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Material getIcon() { return icon; }
    public void setIcon(Material icon) { this.icon = icon; }

    public Material getRootIcon() { return rootIcon; }
    public void setRootIcon(Material rootIcon) { this.rootIcon = rootIcon; }

    /** -1 = none. */
    public int getRootIconCustomModelData() { return rootIconCustomModelData; }
    public void setRootIconCustomModelData(int cmd) { this.rootIconCustomModelData = cmd; }
    public boolean hasRootIconCustomModelData() { return rootIconCustomModelData >= 0; }

    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }

    /** Place in the tab selector, lower first; 999 by default. */
    public int getOrder() { return order; }
    public int getTabOrder() { return getOrder(); }
    public void setTabOrder(int order) { this.order = order; }

    /** Ids of the tab's advancements in file order (vanilla tab: the vanilla keys' paths). */
    public List<String> getAdvancementIds() { return advancementIds; }
    public int getAdvancementCount() { return advancementIds.size(); }
}
