/*
 * Wraps three API clients: device calls, product calls and knowledge-base article calls. deviceApi
 * and productApi are read-only aliases of the first two. Most methods pass their request to retry
 * and return the response's data field. ping catches any exception instead of retrying.
 * sendCustomerEvent builds a timestamped payload and nests it before sending.
 */
package app.remote

import repository.remote.api.ArticleApi
import repository.remote.api.RemoteApi
import app.util.retry
import app.util.toDateTimeString
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatsResponse
import com.synevik.library.repository.models.remote.departments.NDepartmentsData
import com.synevik.library.repository.models.remote.departments.NDepartmentsResponse
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticleResponse
import com.synevik.library.repository.models.remote.chats.unread.HUnreadChatsCount

class RemoteRepository(
    val apiDevice: RemoteApi,
    val apiProduct: RemoteApi,
    val apiKb: ArticleApi
) {
    /**
     * The device API: the customer's calls, authenticated by AuthInterceptor.
     */
    val deviceApi: RemoteApi
        get() = apiDevice

    /**
     * The product API: the application's calls, authenticated by its secret.
     */
    val productApi: RemoteApi
        get() = apiProduct

    suspend fun sendCustomerEvent(id: Int, eventName: String, data: Map<String, Any?>): String {
        val payload = hashMapOf<String, Any>().apply {
            put("name", eventName)
            // created_at is the send time, taken from the current epoch milliseconds and formatted
            // by toDateTimeString.
            put("created_at", System.currentTimeMillis().toDateTimeString())
            put("data", data)
        }
        // The body is data holding a one-element array whose item carries the payload under
        // attributes. The response is discarded and the event name is returned.
        retry(2) {
            apiDevice.sendDeviceEvents(
                id,
                hashMapOf<String, Any>().apply {
                    put("data", arrayOf(hashMapOf<String, Any>().apply {
                        put("attributes", payload)
                    }))
                }
            )
        }
        return eventName
    }

    /**
     * Null values are dropped from params first, so the non-null assertion in mapValues cannot
     * fail. For example, {status=open, page=null} sends only status.
     */
    suspend fun searchChatsAsync(params: HashMap<String, Any?>): List<NChatData> =
        retry(2) { apiDevice.getChats(params.filterValues { it != null }.mapValues { it.value!! }) }.data

    /**
     * Unlike the event and chat calls, this one uses retry with its default arguments.
     */
    suspend fun getUnreadMessagesCount(): Int =
        retry { apiDevice.getUnreadChatsCount() }.data.unreadChatsCount

    suspend fun ping() {
        // Ping failures are ignored
        try {
            apiDevice.ping()
        } catch (ignored: Exception) {
        }
    }

    suspend fun getKbArticle(id: Int): NKbArticle =
        retry { apiKb.getArticle(id) }.data

    /**
     * Departments come from the product client, while articles above use the knowledge-base
     * client.
     */
    suspend fun loadDepartments(id: Int): NDepartmentsData =
        retry { apiProduct.getDepartments(id) }.data
}
