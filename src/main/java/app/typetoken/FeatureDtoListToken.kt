/*
 * Gson type token for parsing a JSON array into List<Url>.
 */
package app.typetoken

import app.audit.Url
import com.google.gson.reflect.TypeToken

class FeatureDtoListToken : TypeToken<List<Url>>() {
}
