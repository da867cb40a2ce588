/*
 * Gson type token yielding List<String>, the same type as NameListToken.
 */
package app.typetoken

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>() {
}
