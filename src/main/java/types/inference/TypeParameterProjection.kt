/*
 * Pairs a type parameter with its in and out projection types.
 */
package types.inference

import descriptors.TypeParameterDescriptor
import types.KotlinType

class TypeParameterProjection(val typeParameter: TypeParameterDescriptor, val inProjection: KotlinType, val outProjection: KotlinType)
