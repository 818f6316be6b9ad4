// Stand-in for the home SDK's scene action: its executor and the executor's properties.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable holder whose getters return what setters stored; the property map is kept, not
 * copied.
 */
public class SceneTask implements Serializable {
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private Map<String, Object> executorProperty;

    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getActionExecutor() { return actionExecutor; }
    public void setActionExecutor(String actionExecutor) { this.actionExecutor = actionExecutor; }
    public Map<String, Object> getExecutorProperty() { return executorProperty; }
    public void setExecutorProperty(Map<String, Object> executorProperty) { this.executorProperty = executorProperty; }
}
