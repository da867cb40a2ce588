/*
 * Gson type token for a JSON object read as Map<String, FoundUrlObj>.
 */
package app.typetoken

import app.audit.FoundUrlObj
import com.google.gson.reflect.TypeToken

class FeatureDtoMapToken : TypeToken<Map<String, FoundUrlObj>>() {
}
