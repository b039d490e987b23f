/*
 * Holds one permission row: a display title, the permission name and a description; title and name
 * are fixed at construction, while setDescription can replace the description.
 */
package model;

/**
 * 权限说明：标题、权限名和描述
 */
public class PermissionItem {
    private final String title;
    private final String permission;
    private String description;

    public PermissionItem(String title, String permission, String description) {
        this.title = title;
        this.permission = permission;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getPermission() {
        return permission;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
