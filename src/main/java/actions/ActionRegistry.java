package actions;

import android.content.Context;

import contextual.ContextHandlerFactory;
import handlerset.SetBackedHandlerFactory;
import indexed.IndexedHandlerFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActionRegistry {

    public final Set<ActionHandlerFactory> handlers;

    /**
     * Entries the predicate matches are removed before the new handler is added, so they are
     * replaced rather than kept alongside it.
     */
    public final void register(final ActionHandlerFactory handler) {
        // Both steps go through getHandlers, so an override changes which collection gets edited.
        Collection<ActionHandlerFactory> collection = this.getHandlers();
        collection.removeIf(existing -> existing.getActionType().equals(handler.getActionType()));
        this.getHandlers().add(handler);
    }

    public Set<ActionHandlerFactory> getHandlers() {
        return this.handlers;
    }

    /**
     * The registry starts with these five factories in a mutable set.
     */
    public ActionRegistry(final Context context) {
        this.handlers = new LinkedHashSet<>(Arrays.asList(new ActionHandlerFactory[]{
                new SetBackedHandlerFactory(context, new LinkedHashSet(), 0),
                new IndexedHandlerFactory(1),
                new ContextHandlerFactory(context, 1),
                new IndexedHandlerFactory(2),
                new IndexedHandlerFactory(0)
        }));
    }
}
