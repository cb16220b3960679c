/*
 * Callback that receives a map of JSON values with its ActionContext.
 */
package ui.flow;

import com.urbanairship.json.JsonValue;

import java.util.Map;

import model.ActionContext;

public interface JsonResultCallback {
    void run(Map<String, ? extends JsonValue> map, ActionContext actionContext);
}
