// Stand-in for the home SDK's scene condition: the entity it watches, its type and its expression.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a condition's fields in serializable form; every getter returns exactly what its setter
 * stored, with no checks or copying.
 */
public class SceneCondition implements Serializable {
    private String entityId;
    private String entityName;
    private int entityType;
    private String entitySubIds;
    private String exprDisplay;
    private List<Object> expr;
    private String iconUrl;

    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
    public String getEntitySubIds() { return entitySubIds; }
    public void setEntitySubIds(String entitySubIds) { this.entitySubIds = entitySubIds; }
    public String getExprDisplay() { return exprDisplay; }
    public void setExprDisplay(String exprDisplay) { this.exprDisplay = exprDisplay; }
    public List<Object> getExpr() { return expr; }
    public void setExpr(List<Object> expr) { this.expr = expr; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
