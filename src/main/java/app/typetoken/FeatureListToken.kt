/*
 * Same List<Url> Gson type as FeatureDtoListToken, declared without a body.
 */
package app.typetoken

import app.audit.Url
import com.google.gson.reflect.TypeToken

class FeatureListToken : TypeToken<List<Url>>()
