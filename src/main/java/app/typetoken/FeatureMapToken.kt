/*
 * Gson type token giving the Map<String, FoundUrlObj> type at runtime.
 */
package app.typetoken

import app.audit.FoundUrlObj
import com.google.gson.reflect.TypeToken

class FeatureMapToken : TypeToken<Map<String, FoundUrlObj>>() {
}
