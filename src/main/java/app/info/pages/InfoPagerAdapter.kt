/*
 * Builds a pager of info pages: each position becomes an InfoFragment whose arguments carry a
 * localized title and summary, a drawable id and optional title and summary colors. The arrays
 * come from provider functions used as lazy initializers, so each is built once per adapter on
 * first use, and getCount follows the title array.
 */
package app.info.pages

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.info.InfoFragment
import app.localization.LocalizationManager
import org.koin.core.context.KoinContextHandler.get as koin
import com.fenbeno.R
import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed state,
 * and the others stop at started.
 */
class InfoPagerAdapter(fm: FragmentManager):FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), KoinComponent {

    /**
     * index picks the array: 0 to 3 return fixed color strings, 4 returns the localized summaries
     * and any other value returns the localized titles.
     */
    class ArrayProvider(private val index:Int):()->Array<String>{

        companion object{
            val palette0 by lazy { ArrayProvider(0) }
            val palette1 by lazy { ArrayProvider(1) }
            val palette2 by lazy { ArrayProvider(2) }
            val titleColorValues by lazy { ArrayProvider(3) }
            val summaryTexts by lazy { ArrayProvider(4) }
            val titleTexts by lazy { ArrayProvider(5) }
        }

        override fun invoke():Array<String> = run{

            when(index){

                0 ->{
                    arrayOf("#70b540", "#71c4c6", "#a38eca", "#fcd038", "#ff9589")
                }
                1 ->{
                    arrayOf("#ffffff", "#ffffff", "#ffffff", "#554949", "#bc7269")
                }
                2 ->{
                    arrayOf("#ffffff", "#ffffff", "#ffffff", "#554949", "#554949")
                }
                3 -> {
                    arrayOf("#ffffff", "#ffffff", "#ffffff", "#000000", "#000000")
                }
                4 ->{
                    LocalizationManager.getStrings("pretrial.onboarding.subtitle1", "pretrial.onboarding.subtitle2", "pretrial.onboarding.subtitle3", "pretrial.onboarding.subtitle4")
                }

                else ->{
                    LocalizationManager.getStrings("pretrial.onboarding.title1", "pretrial.onboarding.title2", "pretrial.onboarding.title3", "pretrial.onboarding.title4")
                }

            }.also { values->

                return@run values
            }
        }
    }

    class ImageProvider:()->Array<Int>{

        companion object{
            val instance by lazy { ImageProvider() }
        }

        override fun invoke():Array<Int> = run{

            arrayOf(R.drawable.security, R.drawable.customer_service, R.drawable.trading, R.drawable.chart)
        }
    }

    /**
     * lazy accepts the provider directly because it is a function returning the array, so the
     * array itself is still built separately for each adapter.
     */
    private val titles by lazy(ArrayProvider.titleTexts)

    private val summaries by lazy(ArrayProvider.summaryTexts)

    private val images by lazy(ImageProvider.instance)

    private val palette0 by lazy(ArrayProvider.palette0)

    private val palette1 by lazy(ArrayProvider.palette1)

    private val palette2 by lazy(ArrayProvider.palette2)

    private val titleColorValues by lazy(ArrayProvider.titleColorValues)

    /**
     * Koin lookups resolve against the global context held by KoinContextHandler.
     */
    override fun getKoin(): Koin = koin()

    /**
     * Every page indexes titles, summaries and images, so the latter two need at least as many
     * entries as titles or getItem throws.
     */
    override fun getCount(): Int = titles.size

    override fun getItem(position: Int): Fragment {
        return InfoFragment().apply {

            val title = titles[position]

            val summary = summaries[position]

            val image = images[position]

            val titleTextColor = run{

                // Positions past the end of a color array get null, and the matching key is left
                // out of the bundle instead of failing. Example: position 2 parses
                // titleColorValues[2] with Color.parseColor into an int stored as COLOR_TITLE.
                if(position < titleColorValues.size){
                    Color.parseColor(titleColorValues[position])
                }else{
                    null
                }
            }

            val summaryTextColor = run{

                if(position < palette2.size){
                    Color.parseColor(palette2[position])
                }else{
                    null
                }

            }

            arguments = Bundle().apply {
                putInt("IMAGE", image)
                putString("TITLE", title)
                putString("SUMMARY", summary)
                if(titleTextColor!=null){
                    putInt("COLOR_TITLE", titleTextColor)
                }

                if(summaryTextColor!=null){
                    putInt("COLOR_SUMMARY", summaryTextColor)
                }

                putString("SUMMARY", summary)
            }
        }
    }
}
