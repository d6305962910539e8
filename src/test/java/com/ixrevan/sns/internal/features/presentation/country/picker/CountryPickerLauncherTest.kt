/*
 * Robolectric tests for CountryPickerLauncher, which shows a CountryPickerDialog in single or
 * multi selection mode and reports through a listener. The helpers read the dialog's RecyclerView,
 * take rows by their visible names, and wait with SdkStart.idleUntil, because filtering and
 * binding happen after the input. The tests cover sorting and search, how the multi-select submit
 * label tracks the checked count, the order in which selections are handed over, and the rule of
 * one picker at a time. Every listener call is appended to heard, so a test checks both the calls
 * and their order.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R
import com.ixrevan.sns.SdkStart
import com.ixrevan.sns.core.presentation.SNSAppActivity
import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.mrtdDocument
import com.ixrevan.sns.stub.SdkBackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CountryPickerLauncherTest {

    private val backend = SdkBackendStub(SdkStart.TOKEN)
    /**
     * The list is deliberately unsorted and mixes case. The expected rows, albania, Deutschland,
     * Österreich, Zypern, show that names are sorted ignoring case, with Ö placed between D and Z.
     */
    private val austria = CountryItem("AT", "Österreich")
    private val germany = CountryItem("DE", "Deutschland")
    private val cyprus = CountryItem("CY", "Zypern")
    private val countries = listOf(cyprus, austria, CountryItem("AL", "albania"), germany)
    /**
     * Holds a CountryItem for a single selection, a List for a multi selection, or "dismiss", in
     * the order the calls arrive.
     */
    private val heard = mutableListOf<Any>()
    /**
     * The launcher is one shared instance for all tests.
     */
    private val launcher = CountryPickerLauncher.INSTANCE

    private val single = object : CountryPickerLauncher.SingleSelectListener {
        override fun onDismiss() { heard += "dismiss" }
        override fun onItemSelected(country: CountryItem) { heard += country }
    }
    private val multi = object : CountryPickerLauncher.MultiSelectListener {
        override fun onDismiss() { heard += "dismiss" }
        override fun onItemsSelected(countries: List<CountryItem>) { heard.add(countries) }
    }

    @After
    fun stop() = backend.stop()

    private fun SNSAppActivity.pickers() = supportFragmentManager.fragments.filterIsInstance<CountryPickerDialog>()
    /**
     * Uses single(), so it fails if no picker is showing or if more than one is.
     */
    private fun <T : View> SNSAppActivity.find(id: Int) = pickers().single().requireView().findViewById<T>(id)!!
    /**
     * Lists only the row views the RecyclerView has laid out as children, not the adapter's full
     * item count.
     */
    private fun SNSAppActivity.rowViews() = find<RecyclerView>(R.id.sns_recycler_view).let { list -> (0 until list.childCount).map(list::getChildAt) }
    private fun View.name() = findViewById<TextView>(R.id.sns_country_name)!!.text.toString()
    private fun SNSAppActivity.submit() = find<TextView>(R.id.sns_submit_button)

    /** The shown rows by name; in multi mode "+" checked, "-" not. */
    private fun SNSAppActivity.rows() = rowViews().map { row ->
        val check = row.findViewById<CheckBox>(R.id.sns_country_check)!!
        // A hidden checkbox adds no suffix, so single-mode rows appear as bare names.
        row.name() + if (check.visibility != View.VISIBLE) "" else if (check.isChecked) "+" else "-"
    }

    private fun SNSAppActivity.search(text: String) = find<TextInputLayout>(R.id.sns_search_input).editText!!.setText(text)

    private fun SNSAppActivity.tap(name: String) {
        // Waits for the row to be bound first, because a search or toggle updates the list
        // asynchronously.
        SdkStart.idleUntil { rowViews().any { it.name() == name } }
        rowViews().first { it.name() == name }.performClick()
    }

    /**
     * Ready means exactly one picker exists, its view is created, and it shows the given number of
     * rows.
     */
    private fun SNSAppActivity.opened(rows: Int) = SdkStart.idleUntil { pickers().singleOrNull()?.view != null && rows().size == rows }

    @Test
    fun singleSelectionReportsTheTappedCountry() {
        val activity = SdkStart.launch(backend, mrtdDocument).get()
        launcher.showSingleSelectPicker(activity, countries, single)
        activity.opened(4)
        assertEquals(listOf("albania", "Deutschland", "Österreich", "Zypern"), activity.rows())
        assertEquals(View.GONE, activity.submit().visibility)
        // "  ÖST " matches Österreich, so the search trims spaces and ignores case.
        activity.search("  ÖST ")
        SdkStart.idleUntil { activity.rows() == listOf("Österreich") }
        activity.search("")
        activity.tap("Zypern")
        SdkStart.idleUntil { activity.pickers().isEmpty() }
        // The selection is reported before the dismiss that follows it.
        assertEquals(listOf(cyprus, "dismiss"), heard)
        assertNotNull(ShadowLog.getLogsForTag("KIBANA:Analytics").find { "screen=countries, idDocSetType=TYPE_UNKNOWN" in it.msg })
    }

    @Test
    fun multiSelectionHandsTheChosenCountriesInOrder() {
        // {count} in the label is replaced by the number of checked countries, and the
        // selectNothing text is used when none is checked.
        backend.strings += mapOf("sns_countries_action_selectMultiple" to "Choose {count}", "sns_countries_action_selectNothing" to "None")
        val activity = SdkStart.launch(backend, mrtdDocument).get()
        // Atlantis is preselected but is not in the list. The label "Choose 1" shows that only
        // preselected items present in the list are counted.
        launcher.showMultiSelectPicker(activity, countries, setOf(CountryItem("XX", "Atlantis"), cyprus), multi)
        activity.opened(4)
        SdkStart.idleUntil { activity.submit().text.toString() == "Choose 1" }
        // Preselected rows come first, ahead of the sorted rest.
        assertEquals(listOf("Zypern+", "albania-", "Deutschland-", "Österreich-"), activity.rows())
        activity.search("R")
        // "R" matches only Zypern and Österreich; albania and Deutschland contain no r.
        SdkStart.idleUntil { activity.rows() == listOf("Zypern+", "Österreich-") }
        activity.tap("Zypern")
        SdkStart.idleUntil { activity.submit().text.toString() == "None" }
        activity.tap("Österreich")
        activity.search("")
        // After toggling, Zypern stays first and Österreich stays last, so row order is fixed when
        // the picker opens and does not change when rows are checked.
        SdkStart.idleUntil { activity.rows() == listOf("Zypern-", "albania-", "Deutschland-", "Österreich+") }
        activity.tap("Deutschland")
        activity.tap("Zypern")
        SdkStart.idleUntil { activity.submit().text.toString() == "Choose 3" }
        activity.submit().performClick()
        SdkStart.idleUntil { activity.pickers().isEmpty() }
        // Countries are handed over in the order they were checked: Österreich, then Deutschland,
        // then Zypern.
        assertEquals(listOf(listOf(austria, germany, cyprus), "dismiss"), heard)
    }

    @Test
    fun onePickerAtATimeAndNoneLeftWithoutListener() {
        val controller = SdkStart.launch(backend, mrtdDocument)
        val activity = controller.get()
        // The call with the application context opens no picker. The one that shows is the multi
        // picker opened next with the activity, and the single picker requested while it is open
        // is not shown.
        launcher.showSingleSelectPicker(RuntimeEnvironment.getApplication(), countries, single)
        launcher.showMultiSelectPicker(activity, countries, emptySet(), multi)
        activity.opened(4)
        launcher.showSingleSelectPicker(activity, countries, single)
        SdkStart.idleUntil { true }
        // The multi picker alone; the string table has no submit label.
        assertEquals(listOf("albania-", "Deutschland-", "Österreich-", "Zypern-"), activity.rows())
        assertEquals(View.GONE, activity.submit().visibility)
        // Cancelling the dialog reports a dismiss.
        activity.pickers().single().dialog!!.cancel()
        SdkStart.idleUntil { activity.pickers().isEmpty() }
        assertEquals("dismiss", heard.first())

        launcher.showSingleSelectPicker(activity, countries, single)
        activity.opened(4)
        // After recreation no picker remains, because the new activity has no listener for it.
        controller.recreate()
        SdkStart.idleUntil { controller.get().pickers().isEmpty() }
    }
}
