/*
 * Writes values under the "global" namespace of KeyValueStore, each handed to DBExecutor as a task
 * rather than run inline. Each method passes the store's return value to its own listener type
 * from inside that task, and a null listener drops the result.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.executor.DBExecutor;

import unnamed.KeyValueStore;

public class KeyAssignmentsSetAsyc {

    public interface IntFinishListener {
    }

    public interface StringFinishListener {
    }

     public interface LongFinishListener {
         void onLongResult(Long id);
    }


     public interface PutFinishListener {
         void onPutResult(Long id);
    }

     public interface BoolFinishListener {
         void onBoolResult(Boolean id);
    }


    public static void putAsync(final String key, final Object value, final PutFinishListener finishListener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The primitive long result is boxed for onPutResult, so a PutFinishListener
                // always receives a non-null Long.
                long reuslt = KeyValueStore.put("global", key, value);
                if (null != finishListener) {
                    finishListener.onPutResult(reuslt);
                }
            }
        });
    }

    /**
     * Works like putAsync, but the store result stays a Long reference and goes to onLongResult.
     */
    public static void putLongAsync(final String key, final Long value, final LongFinishListener finishListener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Long reuslt = KeyValueStore.put("global", key, value);
                if (null != finishListener) {
                    finishListener.onLongResult(reuslt);
                }
            }
        });
    }

    public static void putBooleanAsync(final String key, final Boolean value, final BoolFinishListener finishListener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The Boolean returned by the store reaches onBoolResult as is.
                Boolean reuslt = KeyValueStore.put("global",key, value);
                if (null != finishListener) {
                    finishListener.onBoolResult(reuslt);
                }
            }
        });
    }
}
