/*
 * Singleton function reference to MetadataDeserializer.loadFunction: invoke calls loadFunction on
 * the first argument with the second, while name, owner and signature describe that target for
 * Kotlin reflection.
 */
package metadata

import deserialization.MetadataDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import proto.FunctionProto

object LoadFunctionRef : FunctionReference(2), Function2<MetadataDeserializer, FunctionProto, Any?> {
    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MetadataDeserializer::class.java)
    }

    /**
     * The signature is in JVM descriptor form, taking ProtoBuf$Function and returning
     * SimpleFunctionDescriptor.
     */
    override fun getSignature(): String {
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
    }

    override fun invoke(p0: MetadataDeserializer, p1: FunctionProto): Any? {
        return p0.loadFunction(p1)
    }
}
