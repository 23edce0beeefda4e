/*
 * Builds a Compose screen that collects flight search parameters and, when Search is pressed,
 * hands them as one FlightInput to a SearchFormCallbacks function object. All form values live in
 * remembered state inside buildSearchForm. Chips, the country menu, the offset field and the two
 * date pickers write to that state, and each recomposition redraws the fields from it. The date
 * fields are read-only and change only through showDatePicker. showDatePicker uses startOfDayDate
 * to convert between the local day held here and the UTC midnight the Material date picker works
 * with. Dates are sent as yyyy-MM-dd strings, and the submit fires only while the start date is
 * before the end date.
 */
package app.debug3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnerex.whitelabel.debug.domain.FlightInput
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Renders the top bar, the scrolling form and, after it, whichever date dialog is open. onBack is
 * wired only to the top bar's back icon, and callbacks is invoked only from the Search button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun buildSearchForm(
    callbacks: SearchFormCallbacks,
    onBack: () -> Unit
) {
    var oneWay by remember { mutableStateOf(false) }
    // No control in this form changes the type and status labels; they are shown as plain text and
    // passed to FlightInput unchanged.
    var typeLabel by remember { mutableStateOf("flight") }
    var statusLabel by remember { mutableStateOf("ISSUED") }
    // Starts at 50, one of limitOptions, so exactly one chip is selected from the first frame; the
    // Int becomes a string only when the input is built.
    var limitValue by remember { mutableStateOf(50) }
    val limitOptions = listOf(10, 50, 100, 500)
    // The defaults give a range that passes the check on first use: two days back and one day
    // ahead of the current moment, both keeping the current time of day. For example, opened at
    // 14:00 on day D, the range is D-2 14:00 to D+1 14:00.
    var fromDate by remember { mutableStateOf(Calendar.getInstance().apply { add(Calendar.DATE, -2) }.time) }
    var toDate by remember { mutableStateOf(Calendar.getInstance().apply { add(Calendar.DATE, 1) }.time) }
    // Free text: whatever the user types, including an empty or non-numeric string, goes into
    // FlightInput.offset as is.
    var offsetLabel by remember { mutableStateOf("10") }
    // Each flag adds its dialog to the composition at the end of this function. The dialog's
    // onDismiss clears the flag, and OK also calls onDismiss after confirming.
    var showFromDatePicker by remember { mutableStateOf(false) }
    var showToDatePicker by remember { mutableStateOf(false) }
    // Set only when Search is pressed, so changing a date afterwards leaves the message visible
    // until the next press.
    var dateError by remember { mutableStateOf(false) }
    // Holds an index into countries, not the code itself. Index 0 selects the first entry, which
    // is sent as the country value like any other.
    var countryIndex by remember { mutableStateOf(0) }

    val countries = listOf("Todos", "AR", "BR", "CL", "CO", "CR", "EC", "US", "MX", "PA", "PE", "UY")

    // Formats in the device's default time zone, the same zone showDatePicker uses, so a date
    // picked as local midnight shows as that local day.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    Column(modifier = Modifier.fillMaxSize()) {

        TopAppBar(
            title = { Text("Flights") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        )

        // Only this inner column scrolls, so the top bar above it stays fixed while the form can
        // be scrolled on short screens.
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = "Parámetros de búsqueda",
                modifier = Modifier.padding(bottom = 16.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("XDESP-SANDBOX", modifier = Modifier.weight(1f), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Switch(checked = oneWay, onCheckedChange = { oneWay = it })
            }
            Spacer(modifier = Modifier.height(8.dp))

            // Product Type
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Product Type:", modifier = Modifier.weight(1f))
                Text(typeLabel)
            }
            Spacer(modifier = Modifier.height(8.dp))

            // Status
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Status:", modifier = Modifier.weight(1f))
                Text(statusLabel)
            }
            Spacer(modifier = Modifier.height(16.dp))

            // Limit Buttons
            Text("Limit", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each chip gets weight 1, so the four options split the row width equally;
                // tapping one sets limitValue, and recomposition moves the selection.
                limitOptions.forEach { option ->
                    val selected = limitValue == option
                    FilterChip(
                        selected = selected,
                        onClick = { limitValue = option },
                        label = { Text(option.toString()) },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // Country Selector
            Text("País", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            // Remembered at this position inside the Column, so the menu's open state survives
            // recompositions of the form.
            var expanded by remember { mutableStateOf(false) }

            // The box reports expand requests through onExpandedChange and the button sets
            // expanded directly; choosing an entry or dismissing closes the menu.
            ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
                TextButton(onClick = { expanded = true }) {
                    Text(countries[countryIndex])
                }
                DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    countries.forEachIndexed { index, country ->
                        androidx.compose.material3.DropdownMenuItem(
                            text = { Text(country) },
                            onClick = {
                                countryIndex = index
                                expanded = false
                            }
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // From Date
            Text("From Date", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            // Read-only with a no-op onValueChange, so the text changes only when the picker
            // replaces fromDate.
            OutlinedTextField(
                value = dateFormat.format(fromDate),
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                trailingIcon = {
                    IconButton(onClick = { showFromDatePicker = true }) {
                        Icon(Icons.Filled.DateRange, contentDescription = null)
                    }
                }
            )
            Spacer(modifier = Modifier.height(16.dp))

            // To Date
            Text("To Date", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            OutlinedTextField(
                value = dateFormat.format(toDate),
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                trailingIcon = {
                    IconButton(onClick = { showToDatePicker = true }) {
                        Icon(Icons.Filled.DateRange, contentDescription = null)
                    }
                }
            )
            Spacer(modifier = Modifier.height(16.dp))

            // Offset
            Text("Offset", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            OutlinedTextField(
                value = offsetLabel,
                onValueChange = { offsetLabel = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )
            Spacer(modifier = Modifier.height(24.dp))

            Button(
                onClick = {
                    // The search is only submitted when the start date lies before the end date
                    dateError = !fromDate.before(toDate)
                    if (!dateError) {
                        // The dates are sent as day-only strings, so the time part used in the
                        // before check is dropped: the default D-2 14:00 to D+1 14:00 is sent as
                        // D-2 and D+1. If both pickers chose the same day, both dates are that
                        // day's local midnight, before returns false and the error shows instead.
                        callbacks(
                            FlightInput(
                                productType = typeLabel,
                                status = statusLabel,
                                limit = limitValue.toString(),
                                offset = offsetLabel,
                                fromDepartureDateTime = dateFormat.format(fromDate),
                                toDepartureDateTime = dateFormat.format(toDate),
                                country = countries[countryIndex]
                            )
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Search")
            }

            if (dateError) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    "La fecha 'Desde' debe ser menor que la fecha 'Hasta'",
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
        }
    }

    // When the flag clears, the dialog leaves the composition and its picker state is dropped, so
    // the next opening starts again from the current date.
    if (showFromDatePicker) {
        showDatePicker(
            date = fromDate,
            onDismiss = { showFromDatePicker = false },
            onConfirm = { newDate ->
                fromDate = newDate
            }
        )
    }

    if (showToDatePicker) {
        showDatePicker(
            date = toDate,
            onDismiss = { showToDatePicker = false },
            onConfirm = { newDate ->
                toDate = newDate
            }
        )
    }
}

/**
 * Shows a Material date picker dialog seeded with the local day of date and reports the chosen day
 * back as local midnight. The caller owns the open flag and clears it in onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showDatePicker(
    date: Date,
    onDismiss: () -> Unit,
    onConfirm: (Date) -> Unit
) {
    // Captured once each time the dialog enters the composition and used for both directions of
    // the conversion, so seeding and confirming agree on one zone.
    val zone = remember { ZoneId.systemDefault() }
    // Recomputed only when date changes. The local day is given as UTC midnight, as the picker
    // expects, so 15:30 local becomes 00:00 UTC of the same day.
    val initialMillis = remember(date) {
        Date(date.toInstant().atZone(zone).toLocalDate().atStartOfDay(ZoneId.of("UTC")).toInstant().toEpochMilli()).time
    }

    // initialMillis seeds the state only when the state is first created; a later change to date
    // while the dialog is open does not move the selection.
    val datePickerState = rememberDatePickerState(initialSelectedDateMillis = initialMillis)

    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                datePickerState.selectedDateMillis?.let { onConfirm(startOfDayDate(it, zone)) }
                onDismiss()
            }) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        }
    ) {
        DatePicker(state = datePickerState)
    }
}

// The picker reports the selected day in UTC; convert it to the start of that day in the given zone
fun startOfDayDate(millis: Long, zone: ZoneId): Date {
    val instant = Instant.ofEpochMilli(millis)
    // Example: in a zone three hours behind UTC, the picker's UTC midnight of day D reads as 21:00
    // on D-1 locally. Taking the UTC LocalDate first yields D, and atStartOfDay(zone) gives local
    // 00:00 on D, which is 03:00 UTC.
    val startOfDayMillis = instant.atZone(ZoneId.of("UTC"))
        .toLocalDate()
        .atStartOfDay(zone)
        .toInstant()
        .toEpochMilli()
    return Date(startOfDayMillis)
}
