/*
 * Gson type token for deserializing a JSON array into List<String>.
 */
package app.typetoken

import com.google.gson.reflect.TypeToken

class NameListToken : TypeToken<List<String>>() {
}
