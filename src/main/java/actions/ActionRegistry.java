package actions;

import android.content.Context;

import app.clipboard.ClipboardActionHandler;
import app.tracking2.TrackCommand;
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory;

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
     * The registry starts with the default factories in a mutable set: "navigate" (the uicommon
     * navigate command: resolvers, else the app's intent for the link), "track" (the link's query
     * as a tracked interaction) and "clipboard" (copies the link, or the upa id for "upaId").
     */
    public ActionRegistry(final Context context) {
        final NavigateCommandFactory navigate = new NavigateCommandFactory(context);
        this.handlers = new LinkedHashSet<>(Arrays.asList(new ActionHandlerFactory[]{
                new DefaultHandlerFactory(navigate.getActionType(), () -> navigate.create()::execute),
                new DefaultHandlerFactory("track", TrackCommand::new),
                new DefaultHandlerFactory("clipboard", () -> {
                    final ClipboardActionHandler clipboard = new ClipboardActionHandler();
                    clipboard.setContext(context);
                    return clipboard;
                })
        }));
    }
}
