/*
 * Gson model of a settings socket payload; chatEnabled stays true when the field is absent.
 */
package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

class SSettings {
    @SerializedName("chatEnabled")
    var chatEnabled: Boolean = true
}
