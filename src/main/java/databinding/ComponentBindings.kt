package databinding

/** The list row binding under the name the component holders use for it (one type). */
typealias ComponentBinding = ListItemBinding

/** The double-height list row binding under the name the component holders use for it (one type). */
typealias ActionViewBinding = ListDoubleHeightItemBinding

/** The bindings of despegar_logout / despegar_text / despegar_composite_view under their layout-derived names. */
typealias DespegarLogoutBinding = LogoutBinding
typealias DespegarTextBinding = TextBinding
typealias DespegarCompositeViewBinding = CompositeViewBinding

/** The sections bottom sheet binding under its layout-derived name (despegar_bottom_sheet). */
typealias DespegarBottomSheetBinding = BottomSheetBinding
