package app.di2

import repository.tasks.state.ChatStateStore

object MemoryRepositoryFactory : Function2<n0.d.c.m.a, n0.d.c.j.a, ChatStateStore> {
    override fun invoke(
        `$this$single`: n0.d.c.m.a,
        it: n0.d.c.j.a
    ): ChatStateStore {
        // Built with no arguments. Unlike the storage factories, it gets no preferences and no
        // Gson.
        return ChatStateStore()
    }
}
