/*
 * Resumes a suspended saveAccountConfig call on source: invokeSuspend stores the value it is
 * resumed with in response, flags state, and calls saveAccountConfig again with three null
 * arguments and itself as the last one.
 */
package account;

import app.storage.config.ConfigStorage;

import com.google.gson.Gson;

import l10.c_2;

public final class RepositoryContinuation extends c_2 {

    public String name;
    public Gson gson;
    public String key;
    public ConfigStorage store;
    public Object response;
    /**
     * Setting the top bit keeps the lower bits: a state of 1 becomes 1 | 0x80000000, which reads
     * as -2147483647.
     */
    public int state;
    public final ConfigStorage source;

    public RepositoryContinuation(ConfigStorage source, c_2 completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.response = obj;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.state |= Integer.MIN_VALUE;
        // Whatever saveAccountConfig returns is handed back unchanged as this resumption's result.
        return source.saveAccountConfig(null, null, null, this);
    }
}
