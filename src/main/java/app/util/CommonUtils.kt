/*
 * Collects unrelated static helpers in the companion of an abstract class whose subclasses must
 * implement updateState. The helpers fall into groups that call each other. readAllBytes fills a
 * queue of growing chunks that concatChunks joins, and readStreamToBytes relies on copyStream.
 * kTypeToJavaType, projectionToType and buildParameterizedType recurse into one another to turn a
 * Kotlin type into a Java reflection type. The other helpers stand alone: AppCompat-first resource
 * lookups, Compose building blocks, RxJava error handling and sign-in token storage. Apart from
 * the mutable defaultLabel field, the helpers keep no state of their own.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TintTypedArray
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.ixnerex.whitelabel.tripmode.flow.bannerDraper.model.DraperUiState
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.model.FlightStatusUiState
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver
import com.ixnerex.whitelabel.uicommon.domain.Driver
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenCache
import com.facebook.AuthenticationTokenManager
import com.facebook.AuthenticationTokenManager.CurrentAuthenticationTokenChangedBroadcastReceiver
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import content.FlightStatusContent
import eva.EvaDriverStyle
import flightstatus.FlightStatusHandler
import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.ExceptionHelper
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.Arrays
import java.util.HashSet
import java.util.concurrent.Callable
import kotlin.internal.PlatformImplementations.ReflectThrowable
import kotlin.internal.jdk7.JDK7PlatformImplementations.ReflectSdkVersion
import kotlin.reflect.GenericArrayTypeImpl
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.reflect.ParameterizedTypeImpl
import kotlin.reflect.TypeVariableImpl
import kotlin.reflect.WildcardTypeImpl
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.computeInternalName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.fqNameSafe
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import org.json.JSONException
import org.json.JSONObject
import app.tripmode.flight.FlightTabModel
import stream.SourceStream
import tabs.SegmentTabs
import app.tracking3.FlightStatusTracker

abstract class CommonUtils {
    /**
     * Each concrete subclass supplies this; nothing in the companion calls it.
     */
    abstract fun updateState()

    companion object {
        // Exposed as a plain static field because of JvmField, so any caller can read or overwrite
        // it without synchronization.
        @JvmField
        var defaultLabel: String? = null

        // Wraps the owner's annotations so they are read lazily within the given resolver context.
        fun wrapAnnotations(context: LazyJavaResolverContext, annotationsOwner: JavaAnnotationOwner): LazyJavaAnnotations =
            LazyJavaAnnotations(context, annotationsOwner, false)

        // Creates the shared manager lazily if needed, then swaps in the new token and persists or
        // clears it. A broadcast is sent only when the token actually changed.
        fun setCurrentAuthenticationToken(token: AuthenticationToken?) {
            var manager: AuthenticationTokenManager? = AuthenticationTokenManager.instanceField
            if (manager == null) {
                // The field is checked again under the lock so that two threads racing here build
                // only one manager.
                synchronized(AuthenticationTokenManager.Companion) {
                    var created: AuthenticationTokenManager? = AuthenticationTokenManager.instanceField
                    if (created == null) {
                        val localBroadcastManager = LocalBroadcastManager.getInstance(FacebookSdk.getApplicationContext())
                        val sharedPreferences = FacebookSdk.getApplicationContext()
                            .getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", Context.MODE_PRIVATE)
                        val newManager = AuthenticationTokenManager(localBroadcastManager, AuthenticationTokenCache(sharedPreferences))
                        AuthenticationTokenManager.instanceField = newManager
                        created = newManager
                    }
                    manager = created
                }
            }
            val current = manager!!
            val cache = current.authenticationTokenCache
            val oldToken = current.currentAuthenticationTokenField
            current.currentAuthenticationTokenField = token
            // A non-null token is stored as its JSON text. Serialization failure still leaves the
            // in-memory field set to the new token.
            if (token != null) {
                try {
                    val jsonObject: JSONObject = token.toJson()
                    cache.sharedPreferences.edit().putString("com.facebook.AuthenticationManager.CachedAuthenticationToken", JSONObjectInstrumentation.toString(jsonObject)).apply()
                } catch (unused: JSONException) {
                    // a token that can't be serialized is not cached
                }
            } else {
                // Clearing the token also drops the stored copy and the SDK's cookies, so a later
                // start does not restore a signed-out session.
                cache.sharedPreferences.edit().remove("com.facebook.AuthenticationManager.CachedAuthenticationToken").apply()
                Utility.clearFacebookCookies(FacebookSdk.getApplicationContext())
            }
            // Kotlin's != compares with equals, so setting an equal token again sends no
            // broadcast. Both old and new tokens travel in the intent as extras.
            if (oldToken != token) {
                val context = FacebookSdk.getApplicationContext()
                val intent = Intent(context, CurrentAuthenticationTokenChangedBroadcastReceiver::class.java)
                intent.action = "com.facebook.sdk.ACTION_CURRENT_AUTHENTICATION_TOKEN_CHANGED"
                intent.putExtra("com.facebook.sdk.EXTRA_OLD_AUTHENTICATION_TOKEN", oldToken)
                intent.putExtra("com.facebook.sdk.EXTRA_NEW_AUTHENTICATION_TOKEN", token)
                current.localBroadcastManager.sendBroadcast(intent)
            }
        }

        // A null driver hides the view. Otherwise the view gets the icon, the text and a matching
        // style, and is made visible.
        fun bindDriver(tvDriver: UiEvaDriver, driver: Driver?) {
            driver?.let {
                tvDriver.iconUrl = it.img
                tvDriver.text = it.text

                // Style keys match the driver type case-insensitively, so "Promo" and "PROMO" pick
                // the same entry. An unknown or null type falls back to DEFAULT.
                val typeDriver = EvaDriverStyle.entries.firstOrNull { type ->
                    type.key.equals(driver.type, ignoreCase = true)
                } ?: EvaDriverStyle.DEFAULT

                tvDriver.setStyle(typeDriver)

                tvDriver.apply { tvDriver.visibility = View.VISIBLE }
            } ?: run {
                tvDriver.visibility = View.GONE
            }
        }

        // Builds "internalName.member" for a class member. A Kotlin built-in is first mapped to
        // its Java class, so kotlin.String with "length" gives a java/lang/String prefix. A null s
        // shows up literally as "null" through the string template.
        fun describeMember(classDescriptor: ClassDescriptor, s: String?): String {
            val classId = JavaToKotlinClassMap.mapKotlinToJava(classDescriptor.fqNameSafe.toUnsafe())
            val internalName = if (classId != null) {
                JvmClassName.byClassId(classId).internalName
            } else {
                // Classes with no Java counterpart get their internal name computed from the
                // descriptor itself.
                computeInternalName(classDescriptor, TypeMappingConfigurationImpl)
            }
            return "$internalName.$s"
        }

        fun stackTraceToString(exception: Exception): String {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            exception.apply { printStackTrace(printWriter) }
            // Flushing before reading ensures all printed trace lines have reached the
            // StringWriter.
            printWriter.flush()
            return stringWriter.toString()
        }

        // the bits of mask mark the arguments that were left out
        fun createOptions(usage: Int, isForAnnotationParameter: Boolean, upperBound: TypeParameterDescriptor?, mask: Int): JavaTypeAttributes {
            // Bit 1 forces forAnnotationParameter to false and ignores the passed value.
            val forAnnotationParameter = if ((mask and 1) != 0) false else isForAnnotationParameter
            // isRaw is true unless bit 2 is set. For example, mask 5 gives forAnnotationParameter
            // false, isRaw true and no bound set.
            val isRaw = (mask and 2) == 0
            var bound = upperBound
            // Bit 4 discards upperBound, so the attributes carry a null set instead of a
            // one-element set.
            if ((mask and 4) != 0) {
                bound = null
            }
            var set: Set<TypeParameterDescriptor>? = null
            if (bound != null) {
                set = setOf(bound)
            }
            return JavaTypeAttributes(usage, isRaw, forAnnotationParameter, set, 34)
        }

        // reads in growing chunks up to the largest array size
        @Throws(IOException::class)
        fun readAllBytes(stream: SourceStream): ByteArray {
            val deque = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so the clamp to the range 128..8192 makes the first chunk 128
            // bytes.
            var bufferSize = 8192.coerceAtMost(128.coerceAtLeast(Integer.highestOneBit(0) * 2))
            var total = 0
            // 2147483639 is Integer.MAX_VALUE minus 8, the largest array size the loop allows. The
            // final chunk is shortened so the total never passes it.
            while (total < 2147483639) {
                val chunkSize = bufferSize.coerceAtMost(2147483639 - total)
                val chunk = ByteArray(chunkSize)
                deque.add(chunk)
                var offset = 0
                while (offset < chunkSize) {
                    // A short read just advances offset. The chunk is only treated as full once
                    // offset reaches chunkSize.
                    val read = stream.read(chunk, offset, chunkSize - offset)
                    if (read == -1) {
                        // End of stream may come mid-chunk, so total, not the summed chunk sizes,
                        // tells concatChunks how many bytes are valid.
                        return concatChunks(deque, total)
                    }
                    offset += read
                    total += read
                }
                // Chunks grow fourfold while small and double after that: 128, 512, 2048, 8192,
                // 16384 and so on. The product is computed as a Long and clamped to Int range.
                val nextSize = bufferSize.toLong() * if (bufferSize < 4096) 4L else 2L
                bufferSize = when {
                    nextSize > Integer.MAX_VALUE -> Integer.MAX_VALUE
                    nextSize < Integer.MIN_VALUE -> Integer.MIN_VALUE
                    else -> nextSize.toInt()
                }
            }
            // Once the cap is reached, one more read tells an input of exactly the maximum size
            // apart from a larger one, which raises OutOfMemoryError.
            if (stream.read() == -1) {
                return concatChunks(deque, Integer.MAX_VALUE - 8)
            }
            throw OutOfMemoryError("input is too large to fit in a byte array")
        }

        // Joins the first i bytes spread across the queued chunks in order. It consumes the queue
        // as it goes.
        fun concatChunks(deque: ArrayDeque<ByteArray>, i: Int): ByteArray {
            if (deque.isEmpty()) {
                return ByteArray(0)
            }
            val first = deque.remove()
            // When a single chunk holds exactly i bytes it is returned as-is, without copying.
            if (first.size == i) {
                return first
            }
            var remaining = i - first.size
            // copyOf truncates or zero-pads the first chunk to length i, so later chunks only fill
            // the tail. With chunks of 128 and 512 and i = 300, bytes 128..299 come from the
            // second chunk. With i = 0 the result is an empty array and the loop never runs.
            val result = Arrays.copyOf(first, i)
            while (remaining > 0) {
                val chunk = deque.remove()
                val min = chunk.size.coerceAtMost(remaining)
                System.arraycopy(chunk, 0, result, i - remaining, min)
                remaining -= min
            }
            return result
        }

        fun readStreamToBytes(stream: InputStream): ByteArray {
            // available() is only an estimate, so it just sizes the initial buffer, with 8192 as
            // the minimum.
            val byteArrayOutputStream = ByteArrayOutputStream(8192.coerceAtLeast(stream.available()))
            copyStream(stream, byteArrayOutputStream)
            return byteArrayOutputStream.toByteArray()
        }

        fun copyStream(stream: InputStream, stream2: OutputStream) {
            val buffer = ByteArray(8192)
            var read: Int = stream.read(buffer)
            // Copies until read reports end of stream with a negative value. A zero-length read
            // writes nothing and the loop keeps going.
            while (read >= 0) {
                stream2.write(buffer, 0, read)
                read = stream.read(buffer)
            }
        }

        fun logSlf4jWarning(s: String) {
            System.err.println("SLF4J: $s")
        }

        // Only ASCII A to Z are lowered, and every other character is copied unchanged. This keeps
        // the result independent of the default locale: "ÀBc" becomes "Àbc".
        fun asciiToLowerCase(symbol: String): String {
            val sb = StringBuilder(symbol.length)
            val length: Int = symbol.length
            for (i in 0 until length) {
                var charAt = symbol[i]
                if (charAt in 'A'..'Z') {
                    charAt = Character.toLowerCase(charAt)
                }
                sb.append(charAt)
            }
            return sb.toString()
        }

        // Returns null for null input. Otherwise it adds surrounding double quotes without
        // escaping quotes already inside the value.
        fun wrapInQuotes(format: String?): String? = format?.let { value ->
            String.format("\"%s\"", value)
        }

        @Composable
        fun renderFlightStatus(
            uiState: FlightStatusUiState,
            contentDraper: DraperUiState,
            handler: FlightStatusHandler?,
            parentFlightNumber: String?,
            onBack: ((Any?) -> Unit)?
        ) {
            val tracker: FlightStatusTracker = FlightStatusTracker.getInstance()
            // The selected tab survives recomposition and starts at the state's initial segment.
            val selectedIndex = remember { mutableIntStateOf(uiState.initialSegmentIndex) }
            // Keyed on the initial index, so a new state with a different initial segment resets
            // the selection. A user's tap is kept until that happens.
            LaunchedEffect(uiState.initialSegmentIndex) {
                selectedIndex.intValue = uiState.initialSegmentIndex
            }
            // Each tab is labeled "departure - arrival". Missing airports become empty strings, so
            // a segment with neither shows " - ".
            val tabs = uiState.segments.map { segment ->
                val name = segment.departureLocation?.airport.orEmpty() + " - " + segment.arrivalLocation?.airport.orEmpty()
                val code = segment.flightNumber.orEmpty()
                val airline = segment.marketingCarrierCode ?: ""
                FlightTabModel(name, code, airline)
            }
            // A tap updates the local selection first and then reports the index to the handler,
            // when one is given, along with the tracker and parent flight number.
            SegmentTabs(selectedIndex.intValue, tabs) { index ->
                selectedIndex.intValue = index
                handler?.onSegmentSelected(tracker, parentFlightNumber, index)
            }
            // The content below the tabs comes from uiState.contentState rather than from the
            // selected index.
            FlightStatusContent(uiState.contentState, contentDraper, null, onBack, null)
        }

        // Measures and lays out s as an Android paragraph with no extra span or placeholder
        // styles. It is limited to maxLines and laid out within the given constraints.
        fun createImageRequest(
            s: String,
            style: TextStyle,
            constraints: Constraints,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver,
            maxLines: Int,
            flags: Int
        ): AndroidParagraph = AndroidParagraph(
            AndroidParagraphIntrinsics(s, style, emptyList(), emptyList(), fontFamilyResolver, density),
            maxLines,
            false,
            constraints
        )

        // Turns a top-left corner and a size into edges. Offset (10, 20) with size (30, 40) gives
        // left 10, top 20, right 40, bottom 60.
        fun rectFromOffsetAndSize(offset: Offset, size: Size): Rect {
            val width: Float = size.width
            val height: Float = size.height
            return Rect(offset.x, offset.y, width + offset.x, height + offset.y)
        }

        @Composable
        fun renderBannerSection(
            modifier: Modifier,
            content: @Composable () -> Unit
        ) {
            val elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            // RoundedCornerShape with an Int takes a percentage, so each corner is rounded by 10
            // percent of the card's smaller side.
            Card(
                modifier = modifier,
                shape = RoundedCornerShape(10),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = elevation
            ) {
                content()
            }
        }

        // Java types other than Class use their own toString. Array classes are unwrapped to their
        // innermost element and then given one "[]" per level.
        fun typeToName(type: Type): String {
            if (type !is Class<*>) {
                return type.toString()
            }
            if (!type.isArray) {
                return type.name
            }
            // For String[][] the sequence is String[][], String[], String. That is a count of 3,
            // so the name is "java.lang.String[][]".
            val unwrap = generateSequence(type, Class<*>::getComponentType)
            return unwrap.last().name + "[]".repeat(unwrap.count() - 1)
        }

        // Adding a throwable to its own suppressed list throws, so identical arguments are
        // ignored.
        fun addSuppressedCompat(th: Throwable, th2: Throwable) {
            if (th !== th2) {
                val sdkVersion: Int? = ReflectSdkVersion.sdkVersion
                // Below SDK 19 the suppression method is looked up reflectively; if it is not
                // found, nothing is recorded. An unknown SDK version takes the direct call.
                if (sdkVersion != null && sdkVersion < 19) {
                    ReflectThrowable.addSuppressed?.invoke(th, th2)
                } else {
                    th.addSuppressed(th2)
                }
            }
        }

        // Runs the callable to obtain a scheduler. A null result fails with the given message.
        fun invokeScheduler(callable: Callable<*>): Scheduler {
            return try {
                val call = callable.call()
                ObjectHelper.requireNonNull(call, "Scheduler Callable result can't be null") as Scheduler
            } catch (th: Throwable) {
                // wrapOrThrow rethrows Errors and passes RuntimeExceptions through unchanged.
                // Checked exceptions are wrapped in a RuntimeException.
                throw ExceptionHelper.wrapOrThrow(th)
            }
        }

        // Only an ASCII lowercase first letter is raised: "abc" becomes "Abc". Strings that are
        // empty or start with "á" or "1" are returned unchanged.
        fun capitalizeFirst(symbol: String): String =
            if (!symbol.isEmpty() && symbol[0] in 'a'..'z') {
                "${symbol[0].uppercaseChar()}${symbol.substring(1)}"
            } else {
                symbol
            }

        // Converts a Kotlin type to a Java reflection type. forceWrapper picks the boxed class,
        // such as Integer instead of int.
        fun kTypeToJavaType(type: KType, forceWrapper: Boolean): Type {
            val classifier = type.classifier
            // A type parameter becomes a type variable regardless of forceWrapper.
            if (classifier is KTypeParameter) {
                return TypeVariableImpl(classifier)
            }
            if (classifier !is KClass<*>) {
                throw UnsupportedOperationException("Unsupported type classifier: $type")
            }
            val jClass: Class<*> = if (forceWrapper) classifier.javaObjectType else classifier.java
            val arguments = type.arguments
            // A type with no arguments, such as IntArray or String, maps directly to its class.
            if (arguments.isEmpty()) {
                return jClass
            }
            if (!jClass.isArray) {
                return buildParameterizedType(jClass, arguments)
            }
            // An array whose component type is primitive is returned as its own class, whatever
            // the arguments say.
            if (jClass.componentType.isPrimitive) {
                return jClass
            }
            val projection = arguments.singleOrNull()
                ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $type")
            val variance = projection.variance
            val elementType = projection.type
            return when (variance) {
                // A star or contravariant element maps straight to the array class, for example
                // Array<in String> to String[].
                null, KVariance.IN -> jClass
                KVariance.INVARIANT, KVariance.OUT -> {
                    // When the element converts to a plain class, the array class itself suffices.
                    // Array<String> gives String[], while Array<List<String>> needs a generic
                    // array type.
                    val javaElementType = kTypeToJavaType(elementType!!, false)
                    if (javaElementType is Class<*>) jClass else GenericArrayTypeImpl(javaElementType)
                }
            }
        }

        // Converts one type argument. Arguments are always boxed because Java generics cannot take
        // primitives.
        fun projectionToType(projection: KTypeProjection): Type {
            // A star projection has no variance and becomes the unbounded wildcard.
            val variance: KVariance = projection.variance ?: return WildcardTypeImpl.STAR
            val type: KType = projection.type!!
            return when (variance) {
                KVariance.INVARIANT -> kTypeToJavaType(type, true)
                // in T becomes ? super T (a lower bound) and out T becomes ? extends T (an upper
                // bound).
                KVariance.IN -> WildcardTypeImpl(null, kTypeToJavaType(type, true))
                KVariance.OUT -> WildcardTypeImpl(kTypeToJavaType(type, true), null)
            }
        }

        // Kotlin lists an inner class's own type arguments first, followed by those of its
        // enclosing classes. This method splits the list accordingly.
        fun buildParameterizedType(javaClass: Class<*>, list: List<KTypeProjection>): ParameterizedTypeImpl {
            val declaringClass = javaClass.declaringClass
                ?: return ParameterizedTypeImpl(javaClass, null, list.map { projection -> projectionToType(projection) })
            if (java.lang.reflect.Modifier.isStatic(javaClass.modifiers)) {
                // A static nested class takes all arguments itself, with the raw declaring class
                // as owner.
                return ParameterizedTypeImpl(javaClass, declaringClass, list.map { projection -> projectionToType(projection) })
            }
            // For Outer<A>.Inner<B> the list is [B, A]: Inner takes the first argument, and [A]
            // goes recursively to build the Outer owner.
            val size = javaClass.typeParameters.size
            return ParameterizedTypeImpl(
                javaClass,
                buildParameterizedType(declaringClass, list.subList(size, list.size)),
                list.subList(0, size).map { projection -> projectionToType(projection) }
            )
        }

        // Merges the classifier names of all scopes. If any scope cannot list its names, the whole
        // answer is null rather than a partial set. No scopes yield an empty set.
        fun collectClassifierNames(scopes: Iterable<MemberScope>): HashSet<Name>? {
            val set = HashSet<Name>()
            for (scope in scopes) {
                val names = scope.getClassifierNames() ?: return null
                set.addAll(names)
            }
            return set
        }

        // 0 normal, 1 bold, 2 italic, 3 bold italic, as in android.graphics.Typeface
        fun typefaceStyle(fontWeight: FontWeight, fontStyle: Int): Int {
            // Weights from W600 up count as bold, so W500 with fontStyle 1 gives 2 and W700 with
            // fontStyle 1 gives 3.
            val isBold = fontWeight >= FontWeight.W600
            val isItalic = fontStyle == 1
            if (isItalic && isBold) {
                return 3
            }
            if (isBold) {
                return 1
            }
            if (isItalic) {
                return 2
            }
            return 0
        }

        fun getColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
            // A resource reference is resolved through AppCompat first. A raw color literal, or a
            // null result from AppCompat, falls back to the array's own lookup.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = AppCompatResources.getColorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return array.getColorStateList(index)
        }

        fun getTintColorStateList(context: Context, attributes: TintTypedArray, index: Int): ColorStateList? {
            // Works like getColorStateList above, but reads from a TintTypedArray.
            if (attributes.hasValue(index)) {
                val resourceId = attributes.getResourceId(index, 0)
                if (resourceId != 0) {
                    val list = AppCompatResources.getColorStateList(context, resourceId)
                    if (list != null) {
                        return list
                    }
                }
            }
            return attributes.getColorStateList(index)
        }

        // a theme attribute is resolved against the context's theme first
        fun getDimensionPixelSize(context: Context, array: TypedArray, index: Int, defaultValue: Int): Int {
            val value = TypedValue()
            if (array.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                // value.data holds the referenced attribute id, which is looked up in the theme;
                // when the theme lacks it, defaultValue is used.
                val themeArray = context.theme.obtainStyledAttributes(intArrayOf(value.data))
                val dimensionPixelSize = themeArray.getDimensionPixelSize(0, defaultValue)
                // The theme array is recycled before returning, since typed arrays are pooled by
                // the framework.
                themeArray.recycle()
                return dimensionPixelSize
            }
            return array.getDimensionPixelSize(index, defaultValue)
        }

        fun getDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
            // Prefers AppCompat's drawable loading for a resource reference and otherwise falls
            // back to the array.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = AppCompatResources.getDrawable(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(index)
        }

        // All four edges count as inside. For a rect from (0, 0) to (10, 10), the point (10, 5) is
        // contained.
        fun rectContains(rect: Rect, x: Float, y: Float): Boolean =
            x <= rect.right && rect.left <= x && y <= rect.bottom && rect.top <= y

        // A font scale of exactly 1.3 already counts as large.
        fun isLargeFontScale(context: Context): Boolean =
            context.resources.configuration.fontScale >= 1.3f

        // Only ASCII capitals count. An index outside the string throws
        // StringIndexOutOfBoundsException.
        fun isUpperAt(i: Int, s: String): Boolean =
            s[i] in 'A'..'Z'

        fun loadImageIntoWidget(context: Context, viewId: Int, remoteViews: RemoteViews, appWidgetId: Int, iconUrl: String, iconDefaultResId: Int) {
            val applicationContext = context.applicationContext
            // The target pushes the loaded bitmap into the given view of the widget's RemoteViews.
            val target = AppWidgetTarget(applicationContext, viewId, remoteViews, appWidgetId)

            // 256 dp in pixels, for example 512 at density 2. Width and height are the same so the
            // circle crop stays round.
            val iconSize = (256 * context.resources.displayMetrics.density).toInt()

            val appContext = context.applicationContext

            // Using the application context keeps the request independent of any activity
            // lifecycle. The placeholder resource shows until the image arrives.
            Glide.with(appContext)
                .asBitmap()
                .override(iconSize, iconSize)
                .placeholder(iconDefaultResId)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .load(iconUrl)
                .apply(RequestOptions().transform(CircleCrop()))
                .into(target)
        }

        // Reports an error that has nowhere to go. It prints the error and then passes it to the
        // current thread's uncaught exception handler.
        fun reportUndeliverable(th: Throwable?) {
            var th2: Throwable? = th
            if (th2 == null) {
                th2 = NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
            } else if (!(th2 is OnErrorNotImplementedException || th2 is MissingBackpressureException || th2 is IllegalStateException || th2 is NullPointerException || th2 is IllegalArgumentException || th2 is CompositeException)) {
                th2 = UndeliverableException(th2)
            }
            th2.printStackTrace()
            // When no handler is set on the thread, Java returns the thread's group as the
            // handler.
            Thread.currentThread().let { thread ->
                thread.uncaughtExceptionHandler.uncaughtException(thread, th2)
            }
        }
    }
}
