/*
 * Computes a value from the object captured at construction, with kind choosing how that object is
 * cast and what is done with it. Some branches return a derived value: an authority string, a
 * parsed path, a byte channel, a serial descriptor or an iterator. Others run a side effect, such
 * as closing a connection or completing a session, and return Unit. An object that does not match
 * the branch's expected type fails with ClassCastException when get runs, not when the supplier is
 * built.
 */
package app.providers;

import paths.FilePath;

import runtime.ArrayIterators;
import runtime.BuilderStep;
import runtime.Preconditions;

import connection.Closeable;
import connection.Connection;

import tasks.Session;
import tasks.TaskDispatchers;

import io.ktor.utils.io.ByteReadChannel;

import java.io.InputStream;

import descriptors.Descriptor;
import descriptors.ScopedDescriptor;
import descriptors.SerialDescriptor;
import descriptors.SerialKinds;

import serialsupport.SerialFactory;

import kotlin.Unit;

import builders.SerialBuilder;

import function.Supplier;

import pathparsing.PathParser;

import setup.PathSupplier;

import content.BodySource;

import contexts.EmptyTaskContext;
import contexts.TaskContext;

import pools.BufferPool;
import pools.BufferPools;

import channels.StreamChannel;

import streams.StreamReader;

import coding.OpenTypeSerializer;

import types.TypeRef;

import values.LazyResult;

// Supplier that derives the value selected by kind from the captured object
public final class ValueSupplier implements Supplier {

    /**
     * Chooses the branch in get; any value outside 0 to 8 falls to the array-iterator branch.
     */
    public final int kind;
    /**
     * The captured input. The type it needs depends on kind, and get reads it again on every call.
     */
    public final Object value;

    public ValueSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        Unit unit = Unit.INSTANCE;
        Object value = this.value;
        switch(kind) {
            case 0:
                // Appends a fixed suffix to the context's package name, so the result differs from
                // one package to another.
                return ((ShareHost) value).getContext().getPackageName() + ".flutter.share_provider";
            case 1:
            case 3:
                String separator = FilePath.SEPARATOR;
                // Kinds 1 and 3 behave the same: the supplier's string is parsed with the flag set
                // to false.
                return PathParser.parse((String) ((PathSupplier) value).get(), false);
            case 2:
                Connection connection = (Connection) value;
                // Closes only when the connection is active and holds a closeable. Otherwise
                // nothing is done, and Unit is still returned.
                if (connection.active) {
                    Closeable closeable = connection.closeable;
                    if (closeable != null) {
                        closeable.close();
                    }
                }
                return unit;
            case 4:
                {
                    // Uses the source's channel as is, or wraps its input stream in a channel
                    BodySource source = (BodySource) value;
                    ByteReadChannel channel;
                    // Source kind 0 holds a ready channel, which is used as is. Any other kind is
                    // treated as an input stream, so a mismatched kind fails on the cast.
                    switch (source.kind) {
                        case 0:
                            channel = (ByteReadChannel) source.content;
                            break;
                        default:
                            {
                                InputStream stream = (InputStream) source.content;
                                TaskContext dispatcher = TaskDispatchers.BACKGROUND;
                                EmptyTaskContext taskContext = EmptyTaskContext.INSTANCE;
                                BufferPool pool = BufferPools.DEFAULT;
                                Preconditions.checkParameter(stream, "<this>");
                                Preconditions.checkParameter(taskContext, "context");
                                Preconditions.checkParameter(pool, "pool");
                                // The stream is read through a StreamReader on the empty task
                                // context, not on the background dispatcher.
                                channel = new StreamChannel(new StreamReader(stream), taskContext);
                                break;
                            }
                    }
                    return channel;
                }
            case 5:
                ((Session) value).complete();
                return unit;
            case 6:
                // Delegates entirely to the lazy result, so any exception from compute propagates
                // out of get.
                return ((LazyResult) value).compute();
            case 7:
                OpenTypeSerializer serializer = (OpenTypeSerializer) value;
                // Builds a polymorphic descriptor with no element descriptors, filled in by a
                // builder step that captures the serializer. It is then scoped to the serializer's
                // base class, so the descriptor records which hierarchy it serves.
                SerialDescriptor serialDescriptor = SerialBuilder.build("kotlinx.serialization.Polymorphic", SerialKinds.POLYMORPHIC, new Descriptor[0], new BuilderStep(13, serializer));
                TypeRef context = serializer.baseClass;
                Preconditions.checkParameter(context, "context");
                return new ScopedDescriptor(serialDescriptor, context);
            case 8:
                SerialDescriptor serialDescriptor2 = (SerialDescriptor) value;
                return SerialFactory.fromDescriptor(serialDescriptor2, serialDescriptor2.elements);
            default:
                // The captured value must be an object array. A primitive array or any other type
                // fails on the cast.
                return ArrayIterators.of((Object[]) value);
        }
    }
}
