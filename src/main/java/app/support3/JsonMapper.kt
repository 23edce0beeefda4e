/*
 * Shares one Jackson mapper that tolerates unknown properties and numeric enum values and treats
 * null as a missing Kotlin default. It also flattens a JSON object into a map from each top-level
 * key to its value, written back out as JSON text.
 */
package app.support3

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.module.kotlin.KotlinModule
import android.os.SystemClock

object JsonMapper {
  val jsonMapper: ObjectMapper = ObjectMapper()
            .registerModule(KotlinModule(nullIsSameAsDefault = true))
            .configure(DeserializationFeature.FAIL_ON_NUMBERS_FOR_ENUMS, false)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

  @Throws(JsonProcessingException::class)
  fun parseJsonToMap(jsonString: String?): LinkedHashMap<String, String> {

    val startTime = SystemClock.elapsedRealtime()

    val objectMapper = jsonMapper

    // Input that is not a JSON object makes readValue throw.
    val rootNode = objectMapper.readValue(jsonString, ObjectNode::class.java)
    val map: LinkedHashMap<String, String> = LinkedHashMap()
    val iterator: MutableIterator<String> = rootNode.fieldNames()
    while (iterator.hasNext()) {
      val key = iterator.next()
      val valueNode = rootNode[key]
      if (valueNode.isNull) {
        continue  // if null value don't add to map
      }
      // Values stay JSON text: the string a becomes "a" with its quotes, 5 becomes 5, and nested
      // objects keep their braces, while keys follow source order.
      val value = objectMapper.writeValueAsString(valueNode)
      map[key] = value.trim()
    }

    val timeElapsed = SystemClock.elapsedRealtime() - startTime
    return map
  }
}
