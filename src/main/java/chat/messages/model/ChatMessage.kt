/*
 * ChatMessage is the app-side message model, and ChatFile is its optional attachment. ChatMessage
 * adds local delivery state to the serialized fields. ChatFile is built through ChatFileBuilder,
 * whose build only yields an instance when at least one server-side file field is set. MessageDto
 * and FileDto are made from these types for the wire form.
 */
package chat.messages.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

class ChatMessage(
    @SerializedName("text") var text: String? = null,
    @SerializedName("markdownText") var markdownText: String? = null,
    @SerializedName("emailText") var emailText: String? = null,
    @SerializedName("htmlText") var htmlText: String? = null,
    @SerializedName("subject") var subject: String? = null,
    @SerializedName("type") var type: String = "",
    @SerializedName("from") var from: String = "agent",
    @SerializedName("time") var time: String = "",
    @SerializedName("notifyByEmail") var notifyByEmail: Boolean = false,
    @SerializedName("file") var file: ChatFile? = null,
) {
    /** client id */
    @SerializedName("cid") var clientId = UUID.randomUUID().toString()
    /**
     * None of the fields from here to isDelivered are copied by MessageDto(ChatMessage), so this
     * local state never reaches the DTO.
     */
    var localTime = 0L
    var pendingIndex = -1
    var serverIndex = -1
    var isSent = false
    var isDelivered = false

    /**
     * The server fields are vals, set once by one of the two constructors. Only localPath can
     * change after construction.
     */
    class ChatFile {
        @SerializedName("cdn_name") val cdnName: String?
        @SerializedName("extension") val extension: String?
        @SerializedName("original_filename") val originalFilename: String?
        @SerializedName("size") val size: Long?
        @SerializedName("resource_type") val resourceType: String?
        var localPath: String? = null

        /**
         * This is a mutable builder. Each setter stores its value and returns the same builder
         * through apply, so calls can be chained.
         */
        class ChatFileBuilder {
            var cdnName: String? = null
            var extension: String? = null
            var originalFilename: String? = null
            var size: Long? = null
            var resourceType: String? = null
            var localPath: String? = null

            /**
             * The JvmName is needed because a Kotlin var cdnName already generates a JVM method
             * setCdnName(String). Without the rename the two declarations would clash. Java
             * callers see withCdnName and so on.
             */
            @JvmName("withCdnName")
            fun setCdnName(value: String?) = apply { cdnName = value }

            @JvmName("withExtension")
            fun setExtension(value: String?) = apply { extension = value }

            @JvmName("withOriginalFilename")
            fun setOriginalFilename(value: String?) = apply { originalFilename = value }

            @JvmName("withSize")
            fun setSize(value: Long?) = apply { size = value }

            @JvmName("withResourceType")
            fun setResourceType(value: String?) = apply { resourceType = value }

            @JvmName("withLocalPath")
            fun setLocalPath(value: String?) = apply { localPath = value }

            /**
             * localPath is not part of this check. For example, a builder given only a localPath
             * returns null, and that path is dropped.
             */
            fun build(): ChatFile? {
                return if (cdnName == null && extension == null && originalFilename == null && size == null && resourceType == null)
                    null
                else ChatFile(this)
            }
        }

        /**
         * Makes an empty ChatFile with every field null.
         */
        constructor() {
            cdnName = null
            extension = null
            originalFilename = null
            size = null
            resourceType = null
        }

        /**
         * Being private, this constructor can only be reached through ChatFileBuilder.build. It
         * copies all six builder values, localPath included.
         */
        private constructor(builder: ChatFileBuilder) {
            cdnName = builder.cdnName
            extension = builder.extension
            originalFilename = builder.originalFilename
            size = builder.size
            resourceType = builder.resourceType
            localPath = builder.localPath
        }
    }

}
