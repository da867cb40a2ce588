package com.synevik.library.ui.attachments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenbeno.R
import com.synevik.library.ui.screens.filepicker.files.FilePickerActivity
import com.synevik.library.ui.screens.filepicker.media.MediaDetailsActivity
import com.synevik.library.utils.views.HCCircularProgressBar
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The chat's file picker (FilePickerActivity, MediaDetailsActivity) over the files of the device's storage. */
abstract class PickerTest : ConversationTest() {

    protected val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun mediaStore() = DeviceMediaStore.install()

    /**
     * The WorkManager that the manifest's WorkManagerInitializer makes when the app starts on a
     * device (Robolectric creates no declared provider), for this test's app.
     */
    @Before
    fun workManager() {
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
            WorkManagerTaskExecutor(configuration.taskExecutor)))
    }

    /** A file the user keeps on the device's storage. */
    protected fun deviceFile(folder: String, name: String, bytes: ByteArray, modified: Long = System.currentTimeMillis()): File {
        val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
        return File(dir, name).apply { writeBytes(bytes); setLastModified(modified) }
    }

    /** Attach (unless its sheet is up), then a row of the sheet: the picker screen, opened for the chat's result, and its Intent. */
    private fun openPicker(label: Int, attach: Boolean): Pair<FilePickerActivity, Intent> {
        if (attach) fragment.requireView().findViewById<View>(R.id.buttonAttachments).performClick()
        row(ShadowDialog.getLatestDialog(), label).performClick()
        val intent = nextScreen()
        return launch(FilePickerActivity::class.java, intent) to intent
    }

    /** The items a picker screen lists, laid out. */
    private fun items(screen: Activity): List<View> {
        val list = screen.findViewById<ViewGroup>(R.id.container).getChildAt(0) as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The media tab: an album, then the photo at position in it; the chat gets the pick. */
    protected fun pickPhoto(album: String, position: Int, attach: Boolean = true) {
        val (picker, pickerIntent) = openPicker(R.string.hc_picker_photo, attach)
        await("albums listed") { items(picker).isNotEmpty() }
        items(picker).first { texts(it).contains(album) }.performClick()
        val albumIntent = nextScreen()
        val photos = launch(MediaDetailsActivity::class.java, albumIntent)
        await("photos listed") { items(photos).size > position }
        items(photos)[position].performClick()
        assertTrue(photos.isFinishing)
        answer(picker, albumIntent, photos)
        answer(chatScreen, pickerIntent, picker)
    }

    /** The files tab: the document of this name; the chat gets the pick. */
    protected fun pickDocument(name: String) {
        val (picker, pickerIntent) = openPicker(R.string.hc_picker_file, attach = true)
        await("documents listed") { items(picker).any { texts(it).contains(name) } }
        items(picker).first { texts(it).contains(name) }.performClick()
        answer(chatScreen, pickerIntent, picker)
    }

    /** The files of the customer's messages the server holds, by name. */
    protected fun filesSent(chatId: Int) =
        chat.messages(chatId).filter { it.from == "customer" && it.file != null }.map { it.file.get("original_filename").asString }

    protected fun uploaded(name: String) = chat.uploads().first { it.name == name }.bytes

    /** The upload progress a file's bubble shows (0 to 100), or null while it shows none. */
    protected fun progress(name: String): Float? = shown(name)?.let { bubble ->
        bubble.findViewById<HCCircularProgressBar>(R.id.hc_progress_bar).progress
            .takeIf { bubble.findViewById<View>(R.id.hc_progress_bar_container).visibility == View.VISIBLE }
    }
}
