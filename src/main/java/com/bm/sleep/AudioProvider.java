/*
 * Defines a binder interface for controlling audio playback across processes: a queue of AudioBean
 * items can be set or extended, and playback can be started, stepped forward or back, paused,
 * resumed and released. Stub is the receiving side. asInterface gives callers either the local
 * object or a Proxy, and onTransact turns each incoming transaction code back into a call on the
 * subclass. Proxy is the sending side: each method writes the DESCRIPTOR token and any arguments
 * into a Parcel, transacts with the matching code, then reads back any remote exception. When the
 * remote side reports that it did not handle a code, the Proxy falls back to a process-wide
 * default implementation that setDefaultImpl registers once. Default is an implementation that
 * does nothing and has a null binder.
 */
package com.bm.sleep;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bm.sleep.widget.Music.AudioBean;

import java.util.List;

/**
 * Every method declares RemoteException because a call made through Proxy crosses a process
 * boundary. A Stub subclass implements these methods directly in the serving process.
 */
public interface AudioProvider extends IInterface {

    /**
     * Replaces the playback queue. Over binder the list travels as a typed list, so the receiving
     * side rebuilds each element through AudioBean.CREATOR.
     */
    void setQueue(List<AudioBean> audios) throws RemoteException;

    /**
     * A null bean is allowed. The Proxy writes a 0 marker in place of the bean, and the Stub turns
     * that marker back into null before calling addAudio.
     */
    void addAudio(AudioBean bean) throws RemoteException;

    void play() throws RemoteException;

    void playNext() throws RemoteException;

    void playPre() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;


    /**
     * Extend this in the serving process. The constructor registers the object under DESCRIPTOR,
     * so queryLocalInterface can return it directly when the caller is in the same process.
     */
    abstract class Stub extends Binder implements AudioProvider {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * receipt. Both sides must use exactly the same string, or the incoming call is rejected
         * before any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.bm.sleep.AudioProvider";


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }


        /**
         * Returns null for a null binder. Returns the object itself when the binder lives in this
         * process, so calls skip marshalling entirely. Otherwise returns a new Proxy that forwards
         * each call over IPC.
         */
        public static AudioProvider asInterface(IBinder obj) {
            if ((obj == null )) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null ) && (iin instanceof AudioProvider))) {
                return ((AudioProvider) iin);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Each case must read its arguments in exactly the order the matching Proxy method wrote
         * them: the interface token first, then the payload. writeNoException writes the success
         * marker that Proxy's readException consumes. Codes not listed here go to
         * Binder.onTransact, which handles the framework's own codes and reports the rest as
         * unhandled, so the calling Proxy can use its default implementation.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR. This case does not
                // check the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<com.bm.sleep.widget.Music.AudioBean> audios;
                    // Mirrors the writeTypedList call in Proxy.setQueue, reading a count and then
                    // each bean. A null list written by the sender comes back as null here.
                    audios = data.createTypedArrayList(com.bm.sleep.widget.Music.AudioBean.CREATOR);
                    this.setQueue(audios);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAudio: {
                    data.enforceInterface(DESCRIPTOR);
                    com.bm.sleep.widget.Music.AudioBean bean;
                    // A non-zero marker means a bean's fields follow in the parcel. A 0 means the
                    // sender passed null, and nothing further is read.
                    if ((0 != data.readInt())) {
                        bean = com.bm.sleep.widget.Music.AudioBean.CREATOR.createFromParcel(data);
                    } else {
                        bean = null;
                    }
                    this.addAudio(bean);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playNext: {
                    data.enforceInterface(DESCRIPTOR);
                    this.playNext();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playPre: {
                    data.enforceInterface(DESCRIPTOR);
                    this.playPre();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause:
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resume:
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);
                    this.release();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the interface, wrapping a remote IBinder. Every method obtains a fresh
         * request and reply Parcel pair and recycles both in finally, even when transact or
         * readException throws.
         */
        private static class Proxy implements AudioProvider {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same token as Stub.DESCRIPTOR, so a caller can check which interface
             * this Proxy speaks.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setQueue(java.util.List<AudioBean> audios) throws android.os.RemoteException {
                android.os.Parcel dataParcel = android.os.Parcel.obtain();
                android.os.Parcel replyParcel = android.os.Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    // Writes the element count and then each bean. Stub reads them back with
                    // createTypedArrayList in the same order.
                    dataParcel.writeTypedList(audios);
                    // Flags of 0 make this a two-way call: the thread blocks until the service's
                    // onTransact returns and the reply parcel is filled.
                    boolean status = mRemote.transact(Stub.TRANSACTION_setQueue, dataParcel, replyParcel, 0);
                    // transact returns false when the remote side did not handle this code. In
                    // that case the call is redirected to the registered default implementation
                    // and returns, without reading a reply that was never written. If no default
                    // is registered, execution continues to readException.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().setQueue(audios);
                        return;
                    }
                    // Rethrows any exception the service wrote into the reply. After a successful
                    // call it only consumes the marker that writeNoException wrote.
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void addAudio(AudioBean bean) throws android.os.RemoteException {
                android.os.Parcel dataParcel = android.os.Parcel.obtain();
                android.os.Parcel replyParcel = android.os.Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the bean's fields, or only 0 for null. Stub checks this
                    // marker with readInt before it calls CREATOR.
                    if ((bean != null )) {
                        dataParcel.writeInt(1);
                        bean.writeToParcel(dataParcel, 0);
                    } else {
                        dataParcel.writeInt(0);
                    }
                    boolean status = mRemote.transact(Stub.TRANSACTION_addAudio, dataParcel, replyParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().addAudio(bean);
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void play() throws android.os.RemoteException {
                android.os.Parcel dataParcel = android.os.Parcel.obtain();
                android.os.Parcel replyParcel = android.os.Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);

                    // This request carries only the interface token. playNext, playPre, pause,
                    // resume and release repeat the same pattern, each with its own transaction
                    // code.
                    boolean status = mRemote.transact(Stub.TRANSACTION_play, dataParcel, replyParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().play();
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void playNext() throws android.os.RemoteException {
                android.os.Parcel dataParcel = android.os.Parcel.obtain();
                android.os.Parcel replyParcel = android.os.Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_playNext, dataParcel, replyParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().playNext();
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void playPre() throws android.os.RemoteException {
                android.os.Parcel dataParcel = android.os.Parcel.obtain();
                android.os.Parcel replyParcel = android.os.Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_playPre, dataParcel, replyParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().playPre();
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_pause, dataParcel, replyParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().pause();
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_resume, dataParcel, replyParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().resume();
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel dataParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                try {
                    dataParcel.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(Stub.TRANSACTION_release, dataParcel, replyParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().release();
                        return;
                    }
                    replyParcel.readException();
                } finally {
                    replyParcel.recycle();
                    dataParcel.recycle();
                }

            }

            /**
             * Process-wide fallback shared by every Proxy instance. It is written only through
             * Stub.setDefaultImpl.
             */
            public static AudioProvider sDefaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow method order, with setQueue first and
         * release last. Both sides must agree on this mapping. Reordering or inserting a code
         * changes the meaning of every later code for a peer that still uses the earlier
         * numbering.
         */
        static final int TRANSACTION_setQueue = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_addAudio = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_playNext = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_playPre = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_resume = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 7);


        /**
         * Succeeds at most once per process: any call after a successful one throws
         * IllegalStateException. A null impl is refused with false and leaves the slot empty, so a
         * later call can still set it.
         */
        public static boolean setDefaultImpl(AudioProvider impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }


        public static AudioProvider getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * The Stub is its own binder. This object is what gets handed to other processes.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Every call does nothing. An instance can be passed to setDefaultImpl so that Proxy calls the
     * service leaves unhandled are silently dropped. asBinder returns null, so this object has no
     * binder to send across processes.
     */
    class Default implements AudioProvider {
        @Override
        public void setQueue(List<AudioBean> audios) throws RemoteException {
        }

        @Override
        public void addAudio(AudioBean bean) throws RemoteException {
        }

        @Override
        public void play() throws RemoteException {
        }

        @Override
        public void playNext() throws RemoteException {
        }

        @Override
        public void playPre() throws RemoteException {
        }

        @Override
        public void pause() throws RemoteException {
        }

        @Override
        public void resume() throws RemoteException {
        }

        @Override
        public void release() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
