/*
 * Maps an integer kind to one fixed value or freshly built object, for callers that hold a
 * Supplier and need a deferred constant. Each get call runs the switch again. Branches that use
 * new return a distinct instance per call, while branches that return an INSTANCE field or a
 * literal return the same reference each time. The values fall into groups: resource descriptors
 * tagged with a path or analytics annotation, enum serializers that pair constants with serial
 * names, shared element serializers, sealed-type serializers for request and response hierarchies,
 * and empty mutable containers.
 */
package app.providers;

import function.Supplier;

import runtime.ClassLookup;

import appconfig.EmbeddedWalletMode;

import auth.RefreshSessionResource;
import auth.PathAnnotation;
import auth.SiweInitResource;
import auth.OauthInitResource;

import analytics.AnalyticsResource;
import analytics.AnalyticsAnnotation;

import options.OptionSet;
import workers.Worker;
import models.StateStore;

import serialsupport.ResourceDescriptor;
import serialsupport.SerialFactory;

import elements.NullSerializer;
import elements.StringSerializer;
import elements.IntSerializer;
import elements.BooleanSerializer;
import elements.DoubleSerializer;

import walletapi.WalletCreateResource;

import setup.DefaultsSupplier;

import builders.Lazies;

import wallet.ChainType;

import rpc.WalletApiRpcRequest;
import rpc.RpcRequest1;
import rpc.RpcRequest2;
import rpc.RpcRequest3;
import rpc.RpcRequest4;
import rpc.RpcRequest5;
import rpc.RpcRequest6;
import rpc.RpcRequest1Serializer;
import rpc.RpcRequest2Serializer;
import rpc.RpcRequest3Serializer;
import rpc.RpcRequest4Serializer;
import rpc.RpcRequest5Serializer;
import rpc.RpcRequest6Serializer;
import rpc.WalletApiRpcResponse;
import rpc.RpcResponse1;
import rpc.RpcResponse2;
import rpc.RpcResponse3;
import rpc.RpcResponse4;
import rpc.RpcResponse5;
import rpc.RpcResponse6;
import rpc.RpcResponse1Serializer;
import rpc.RpcResponse2Serializer;
import rpc.RpcResponse3Serializer;
import rpc.RpcResponse4Serializer;
import rpc.RpcResponse5Serializer;
import rpc.RpcResponse6Serializer;
import rpc.RpcAnnotation;

import ethereum.PersonalSignMessageEncoding;
import solana.SignMessageEncoding;

import memory.BufferedStore;
import memory.ObjectBuffer;

import webview.PrivyEventType;

import kotlin.Unit;

import lists.Annotations;
import lists.Constants;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import coding.Serializer;
import coding.SealedTypeSerializer;

import types.TypeRef;

// Supplier that builds the value selected by kind
public final class ConstantSupplier implements Supplier {

    /**
     * Set at construction and never changed. get treats 0 to 27 as listed cases and every other
     * value, negatives included, as the event-type enum serializer in the default branch.
     */
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return 33554432;
            case 1:
                {
                    // Kinds 5, 6, 7 and 16 use the same pattern: the descriptor is built around
                    // the resource singleton and its qualified name. The annotations are attached
                    // afterwards by assigning the list to the field.
                    Annotation[] annotations = {new AnalyticsAnnotation(0)};
                    ResourceDescriptor resource = new ResourceDescriptor(AnalyticsResource.INSTANCE, "io.privy.analytics.AnalyticsResource");
                    resource.annotations = Annotations.listOf(annotations);
                    return resource;
                }
            case 2:
                // The serial-name array and the null annotation slots pair with
                // EmbeddedWalletMode.values() by position, two entries each. Keep their count and
                // order in step with the enum constants.
                return SerialFactory.forEnum("io.privy.appconfig.EmbeddedWalletMode", EmbeddedWalletMode.values(), new String[]{"legacy-embedded-wallets-only", "user-controlled-server-wallets-only"}, new Annotation[][] { null, null });
            case 3:
                return "";
            case 4:
                return Constants.DEFAULT;
            case 5:
                {
                    // The path annotations differ only in path text and in the numeric argument.
                    // Kinds 5, 6 and 7 pass 0, while kind 16 passes 1.
                    Annotation[] annotations = {new PathAnnotation("oauth/init", 0)};
                    ResourceDescriptor resource = new ResourceDescriptor(OauthInitResource.INSTANCE, "io.privy.auth.internal.OauthInitResource");
                    resource.annotations = Annotations.listOf(annotations);
                    return resource;
                }
            case 6:
                {
                    Annotation[] annotations = {new PathAnnotation("sessions", 0)};
                    ResourceDescriptor resource = new ResourceDescriptor(RefreshSessionResource.INSTANCE, "io.privy.auth.internal.RefreshSessionResource");
                    resource.annotations = Annotations.listOf(annotations);
                    return resource;
                }
            case 7:
                {
                    Annotation[] annotations = {new PathAnnotation("siwe/init", 0)};
                    ResourceDescriptor resource = new ResourceDescriptor(SiweInitResource.INSTANCE, "io.privy.auth.internal.SiweInitResource");
                    resource.annotations = Annotations.listOf(annotations);
                    return resource;
                }
            case 8:
                // Hands a new DefaultsSupplier(3) to Lazies.create and returns what that produces;
                // this branch computes no defaults itself.
                return Lazies.create(new DefaultsSupplier(3));
            case 9:
                return new OptionSet(1);
            case 10:
                return new Worker();
            case 11:
                return new StateStore();
            case 12:
                // Each call wraps a new ObjectBuffer, so stores from separate calls share no
                // buffer.
                return new BufferedStore(new ObjectBuffer());
            case 13:
                return Unit.INSTANCE;
            case 14:
                // Two serial names, one for each ChainType constant, in the order that values()
                // returns them.
                return SerialFactory.forEnum("io.privy.wallet.ChainType", ChainType.values(), new String[]{"ethereum", "solana"}, new Annotation[][] { null, null });
            case 15:
                // A new map on every call, so one caller's changes never reach another caller.
                return new LinkedHashMap();
            case 16:
                {
                    Annotation[] annotations = {new PathAnnotation("wallets", 1)};
                    ResourceDescriptor resource = new ResourceDescriptor(WalletCreateResource.INSTANCE, "io.privy.wallet.walletApi.RealWalletApiRepository.WalletCreateResource");
                    resource.annotations = Annotations.listOf(annotations);
                    return resource;
                }
            case 17:
                // Kinds 17 to 21 return singleton serializers, so repeated calls for one kind
                // yield the same reference.
                return NullSerializer.INSTANCE;
            case 18:
                return StringSerializer.INSTANCE;
            case 19:
                return IntSerializer.INSTANCE;
            case 20:
                return BooleanSerializer.INSTANCE;
            case 21:
                return DoubleSerializer.INSTANCE;
            case 22:
                // The six subclass references and the six serializers are paired by index,
                // RpcRequest1 with RpcRequest1Serializer and so on. A new subtype must be added to
                // both arrays at the same position. The class-level annotation takes 0 here,
                // against 1 for the response serializer in kind 23.
                return new SealedTypeSerializer("io.privy.wallet.walletApi.rpc.WalletApiRpcRequest", ClassLookup.of(WalletApiRpcRequest.class), new TypeRef[]{ClassLookup.of(RpcRequest1.class), ClassLookup.of(RpcRequest2.class), ClassLookup.of(RpcRequest3.class), ClassLookup.of(RpcRequest4.class), ClassLookup.of(RpcRequest5.class), ClassLookup.of(RpcRequest6.class)}, new Serializer[]{RpcRequest1Serializer.INSTANCE, RpcRequest2Serializer.INSTANCE, RpcRequest3Serializer.INSTANCE, RpcRequest4Serializer.INSTANCE, RpcRequest5Serializer.INSTANCE, RpcRequest6Serializer.INSTANCE}, new Annotation[]{ new RpcAnnotation(0)});
            case 23:
                return new SealedTypeSerializer("io.privy.wallet.walletApi.rpc.WalletApiRpcResponse", ClassLookup.of(WalletApiRpcResponse.class), new TypeRef[]{ClassLookup.of(RpcResponse1.class), ClassLookup.of(RpcResponse2.class), ClassLookup.of(RpcResponse3.class), ClassLookup.of(RpcResponse4.class), ClassLookup.of(RpcResponse5.class), ClassLookup.of(RpcResponse6.class)}, new Serializer[]{RpcResponse1Serializer.INSTANCE, RpcResponse2Serializer.INSTANCE, RpcResponse3Serializer.INSTANCE, RpcResponse4Serializer.INSTANCE, RpcResponse5Serializer.INSTANCE, RpcResponse6Serializer.INSTANCE}, new Annotation[]{ new RpcAnnotation(1)});
            // Kinds 24 and 25 each return a new empty list per call.
            case 24:
                return new ArrayList();
            case 25:
                return new ArrayList();
            case 26:
                return SerialFactory.forEnum("io.privy.wallet.walletApi.rpc.ethereum.WalletApiEthereumPersonalSignRpcParams.MessageEncoding", PersonalSignMessageEncoding.values(), new String[]{"utf-8", "hex"}, new Annotation[][] { null, null });
            case 27:
                // Only one serial name and one annotation slot, so this mapping covers a single
                // encoding constant.
                return SerialFactory.forEnum("io.privy.wallet.walletApi.rpc.solana.WalletApiSolanaSignMessageRpcParams.MessageEncoding", SignMessageEncoding.values(), new String[]{"base64"}, new Annotation[][] { null });
            default:
                // This fallback handles every unmatched kind. It pairs eight event names by
                // position with the event-type enum's values(), each with a null annotation slot.
                return SerialFactory.forEnum("io.privy.wallet.webview.PrivyEventType", PrivyEventType.values(), new String[]{"privy:iframe:ready", "privy:wallet:create", "privy:solana-wallet:create", "privy:wallets:add", "privy:wallets:connect", "privy:wallets:recover", "privy:wallets:rpc", "privy:user-signer:sign"}, new Annotation[][] { null, null, null, null, null, null, null, null });
        }
    }
}
