/*
 * Fills a single info page from its arguments: the TITLE and SUMMARY strings go into their text
 * views, and a non-zero IMAGE drawable id goes into the icon.
 */
package app.info

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.res.ViewIds
import com.fenbeno.R

class InfoFragment:Fragment(R.layout.fragment_info_sr) {


    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A missing arguments bundle or key skips that view, so the layout's own text stays;
        // requireView() here returns the same view passed in.
        arguments?.getString("SUMMARY")?.let { description ->
            requireView().findViewById<TextView>(ViewIds.summary).apply {

                text = description
            }
        }

        arguments?.getString("TITLE")?.let { title ->
            requireView().findViewById<TextView>(ViewIds.title).apply {

                text = title
            }
        }

        // getInt yields 0 for an absent IMAGE key, so a zero value leaves the layout's own
        // image.
        arguments?.getInt("IMAGE")?.takeIf { it != 0 }?.let { icon ->
            requireView().findViewById<AppCompatImageView>(ViewIds.icon).apply {

                setImageDrawable(ContextCompat.getDrawable(requireContext(), icon))
            }
        }

    }


}
