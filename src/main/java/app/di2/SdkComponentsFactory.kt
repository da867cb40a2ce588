package app.di2

import app.chat.repository.ChatRepository
import app.remote.RemoteRepository
import chat.messages.model.MessageSender
import app.socket.events.SocketRepository
import repository.tasks.state.ChatState
import app.domain.DomainStorage
import app.options.AppOptionsStorage
import app.options.ChatSettings
import app.session.SessionStorage
import app.token.TokenStorage

/**
 * Builds ChatRepository from nine collaborators, each requested by type with no qualifier.
 */
object SdkComponentsFactory : Function2<n0.d.c.m.a, n0.d.c.j.a, ChatRepository> {
    override fun invoke(
        `$this$single`: n0.d.c.m.a,
        it: n0.d.c.j.a
    ): ChatRepository {
        // Argument names do not follow the types: `config` gets DomainStorage, `secure` gets
        // TokenStorage, `client` gets SessionStorage and `memory` gets ChatState. Match by type
        // when changing one.
        return ChatRepository(
            config = `$this$single`.a(DomainStorage::class, null, null),
            remote = `$this$single`.a(RemoteRepository::class, null, null),
            secure = `$this$single`.a(TokenStorage::class, null, null),
            client = `$this$single`.a(SessionStorage::class, null, null),
            settings = `$this$single`.a(AppOptionsStorage::class, null, null),
            advanced = `$this$single`.a(ChatSettings::class, null, null),
            socket = `$this$single`.a(SocketRepository::class, null, null),
            memory = `$this$single`.a(ChatState::class, null, null),
            sender = `$this$single`.a(MessageSender::class, null, null)
        )
    }
}
