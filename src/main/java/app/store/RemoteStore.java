/*
 * Implements RemoteApi by wrapping each call in a command object and running it on the
 * connection's executor. Reading methods give the command a fresh ResultHolder and block in await
 * up to a per-method limit. They then parse the returned Bundle, falling back to an empty value, a
 * default or a random number when nothing usable arrives. Writing methods queue their command and
 * return without waiting.
 */
package app.store;

import android.os.Bundle;

import bridge.CountCommand;
import bridge.KeyCommand;
import bridge.PairCommand;
import bridge.QueryCommand;
import bridge.ResultHolder;
import bridge.StoreCommand;
import bridge.StoreConnection;
import bridge.ValuesCommand;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import api.RemoteApi;

public final class RemoteStore implements RemoteApi {

    /**
     * Shared with every command created here; its executor runs them and its counter feeds the
     * generateId fallback.
     */
    public final StoreConnection client;

    public RemoteStore(StoreConnection client) {
        this.client = client;
    }

    @Override
    public List<Bundle> fetchBundles(String collection, String cursor) {
        ResultHolder holder = new ResultHolder();
        PairCommand command = new PairCommand(client, collection, cursor, holder);
        client.executor.execute(command);
        // Blocks the caller until the holder gets a Bundle or the 5000 limit passes; the holder
        // handed to the command is the only path the reply takes back.
        Bundle data = holder.await(5000);
        List result = ResultHolder.parse(data, List.class);
        // A null parse result becomes an empty list, so this method never returns null.
        return result == null ? Collections.emptyList() : result;
    }

    @Override
    public long generateId() {
        ResultHolder holder = new ResultHolder();
        client.executor.execute(new QueryCommand(client, holder, 2));
        Bundle raw = holder.await(500);
        Long parsed = ResultHolder.parse(raw, Long.class);
        if (parsed == null) {
            // Used when no Long is parsed within 500: a long from a Random seeded with nanoTime
            // XOR currentTimeMillis, plus the connection counter after it is incremented. The
            // counter changes only on this path, and the sum can wrap past Long.MAX_VALUE.
            return new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++client.counter;
        }
        return parsed;
    }

    @Override
    public Map<String, Object> loadValues(String db, String key, boolean sync) {
        ResultHolder holder = new ResultHolder();
        client.executor.execute(new ValuesCommand(client, db, key, sync, holder));
        Bundle bundle = holder.await(5000);
        if (bundle == null || bundle.size() == 0) {
            return Collections.emptyMap();
        } else {
            Map<String, Object> result = new HashMap<>(bundle.size());
            for (String k : bundle.keySet()) {
                Object v = bundle.get(k);
                // Only Double, Long and String values are copied; values of any other type, and
                // null values, are dropped, so the map can hold fewer entries than the Bundle.
                if (v instanceof Double || v instanceof Long || v instanceof String) {
                    result.put(k, v);
                }
            }
            return result;
        }
    }

    @Override
    public void store(Bundle data) {
        client.executor.execute(new StoreCommand(client, data));
    }

    @Override
    public String getSessionKey() {
        ResultHolder holder = new ResultHolder();
        client.executor.execute(new QueryCommand(client, holder, 1));
        // Waits only 50, a tenth of the limit the other string getters use.
        return holder.awaitString(50);
    }

    @Override
    public String getDeviceId() {
        ResultHolder holder = new ResultHolder();
        client.executor.execute(new QueryCommand(client, holder, 4));
        return holder.awaitString(500);
    }

    @Override
    public void remove(String key) {
        // Same KeyCommand as delete except for the flag (0 here, 1 there); neither call waits for
        // a result.
        client.executor.execute(new KeyCommand(client, key, 0));
    }

    @Override
    public void put(String name, String value, Bundle data) {
        client.executor.execute(new PairCommand(client, name, value, data));
    }

    @Override
    public String getAuthToken() {
        ResultHolder holder = new ResultHolder();
        client.executor.execute(new QueryCommand(client, holder, 3));
        return holder.awaitString(500);
    }

    @Override
    public void delete(String key) {
        client.executor.execute(new KeyCommand(client, key, 1));
    }

    @Override
    public String getUserId() {
        ResultHolder holder = new ResultHolder();
        client.executor.execute(new QueryCommand(client, holder, 0));
        return holder.awaitString(500);
    }

    @Override
    public int getCount(String key) {
        ResultHolder holder = new ResultHolder();
        client.executor.execute(new CountCommand(client, key, holder));
        // Waits 10000, the longest limit of any call here, and returns 25 when no Integer is
        // parsed.
        Integer result = ResultHolder.parse(holder.await(10000), Integer.class);
        return result == null ? 25 : result;
    }

    @Override
    public void saveLater(String table, String data, Bundle extra) {
        // Calls the connection directly instead of queuing a command on its executor.
        client.sendPut(table, data, extra);
    }
}
