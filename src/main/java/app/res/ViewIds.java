/*
 * Gathers view resource ids into one final holder so other code can write ViewIds.name instead of
 * reaching into the generated R.id class. Each field is a public static final int whose
 * initializer copies the same-named entry of app.R.id. The first block spells out app.R.id in
 * full, while the second block writes R.id and relies on the import of app.R, so both blocks read
 * the same generated class. Initializers run once, in textual order, when ViewIds is initialized,
 * and none reads another ViewIds field, so there are no methods, no mutable state and no required
 * call order.
 */
package app.res;

import app.R;

/**
 * Declared final, so no subclass can add fields or hide these ones behind new ones of the same
 * name. Every member is static, so an instance would carry no state of its own, and all reads go
 * through the class name. Since no initializer refers to another field of this class, lines can be
 * reordered or regrouped without changing any value.
 */
public final class ViewIds {
    /**
     * Each field copies the same-named app.R.id entry unchanged, so ViewIds.add and app.R.id.add
     * are the same int, and a check such as view.getId() == ViewIds.add matches exactly the views
     * that app.R.id.add would match. If the source field is a constant variable, Java inlines its
     * value here and into every class that reads this field. In that case, callers must be
     * recompiled to pick up regenerated ids. If the source is not a constant, the value is read
     * once when ViewIds is initialized.
     */
    public static final int add = app.R.id.add;
    public static final int add_engine = app.R.id.add_engine;
    public static final int add_keywords = app.R.id.add_keywords;
    public static final int add_keywords_ph = app.R.id.add_keywords_ph;
    public static final int add_website = app.R.id.add_website;
    /**
     * added_engines and add_engine on the line above have different names, so they are two
     * separate resources with two separate ids. A view declared with one is not found by a lookup
     * with the other, even though the names differ only by the letters "ed" and a trailing "s".
     */
    public static final int added_engines = app.R.id.added_engines;
    public static final int additional_container = app.R.id.additional_container;
    public static final int additional_info = app.R.id.additional_info;
    public static final int advanced_container = app.R.id.advanced_container;
    public static final int arrow = app.R.id.arrow;
    public static final int audit_account = app.R.id.audit_account;
    public static final int audit_content_title = app.R.id.audit_content_title;
    public static final int audit_score = app.R.id.audit_score;
    public static final int audit_score_container = app.R.id.audit_score_container;
    public static final int audit_score_delta = app.R.id.audit_score_delta;
    public static final int audit_site = app.R.id.audit_site;
    /**
     * avatar here is its own id, distinct from avatar_view and drawer_avatar in the second block.
     * Each resource name gets its own generated int, so code that needs any of these views must
     * look it up through the matching field rather than through a name that merely looks related.
     */
    public static final int avatar = app.R.id.avatar;
    public static final int avg_delta = app.R.id.avg_delta;
    public static final int avg_position = app.R.id.avg_position;
    public static final int avg_position_container = app.R.id.avg_position_container;
    /**
     * back is a separate id from action_back and action_back_container further down. Treating a
     * click on one as a click on another requires comparing against each field explicitly.
     */
    public static final int back = app.R.id.back;
    public static final int blocker = app.R.id.blocker;
    public static final int bottom_navigation = app.R.id.bottom_navigation;
    public static final int buttons_container = app.R.id.buttons_container;
    public static final int cancel_anytime = app.R.id.cancel_anytime;
    /**
     * This field can serve as a case label in a switch over view.getId() only when it is a
     * constant variable, and that in turn holds only if app.R.id.cancel_btn is itself a
     * compile-time constant. When the generated ids are not final, such a switch does not compile.
     * Comparing with == in an if chain then works for every field in this class regardless.
     */
    public static final int cancel_btn = app.R.id.cancel_btn;
    public static final int change_profile_photo = app.R.id.change_profile_photo;
    public static final int chart = app.R.id.chart;
    public static final int chart_placeholder = app.R.id.chart_placeholder;
    public static final int chart_placeholder_text = app.R.id.chart_placeholder_text;
    public static final int checkbox = app.R.id.checkbox;
    public static final int checkbox_container = app.R.id.checkbox_container;
    public static final int children_container = app.R.id.children_container;
    public static final int company_field = app.R.id.company_field;
    public static final int competitors_content = app.R.id.competitors_content;
    public static final int competitors_text = app.R.id.competitors_text;
    /**
     * completed, completed_indicator and completed_value are three independent ids. The same
     * three-way split repeats for errors, to_do and warnings below. Looking up one member of a
     * trio never returns the others, so each of the three views has to be fetched through its own
     * field.
     */
    public static final int completed = app.R.id.completed;
    public static final int completed_indicator = app.R.id.completed_indicator;
    public static final int completed_value = app.R.id.completed_value;
    /**
     * Generic names such as container, text, title and value may be reused across many layouts.
     * findViewById returns the first matching view it meets while walking the subtree it is called
     * on. So when one of these ids occurs more than once, which view comes back depends on the
     * root the lookup starts from, not on this constant.
     */
    public static final int container = app.R.id.container;
    public static final int container_parent = app.R.id.container_parent;
    public static final int continue_fb = app.R.id.continue_fb;
    public static final int continue_google = app.R.id.continue_google;
    public static final int continue_service = app.R.id.continue_service;
    public static final int continue_trial = app.R.id.continue_trial;
    public static final int counter_percents = app.R.id.counter_percents;
    public static final int counter_value = app.R.id.counter_value;
    public static final int country_picker = app.R.id.country_picker;
    public static final int create_account = app.R.id.create_account;
    public static final int current_pass = app.R.id.current_pass;
    public static final int data_container = app.R.id.data_container;
    public static final int data_list = app.R.id.data_list;
    public static final int data_list_container = app.R.id.data_list_container;
    public static final int days = app.R.id.days;
    public static final int description = app.R.id.description;
    public static final int description_all_issues = app.R.id.description_all_issues;
    public static final int description_block = app.R.id.description_block;
    public static final int description_ph = app.R.id.description_ph;
    public static final int description_summary = app.R.id.description_summary;
    public static final int description_title = app.R.id.description_title;
    public static final int domain = app.R.id.domain;
    public static final int domain_field = app.R.id.domain_field;
    public static final int domain_ph = app.R.id.domain_ph;
    /**
     * done is unrelated to action_done in the second block. The two names produce two different
     * ids, and a check against one will not match a view or menu item that carries the other.
     */
    public static final int done = app.R.id.done;
    public static final int download_fake_progress = app.R.id.download_fake_progress;
    public static final int edit = app.R.id.edit;
    public static final int edit_profile = app.R.id.edit_profile;
    public static final int edit_query = app.R.id.edit_query;
    public static final int email = app.R.id.email;
    public static final int email_container = app.R.id.email_container;
    public static final int engines_list = app.R.id.engines_list;
    public static final int engines_picker = app.R.id.engines_picker;
    /**
     * The digits in entered_top_10 and entered_top_100 are part of the resource names, not a
     * parameter. These are two fixed, unrelated ids, and nothing here derives one from the other
     * or from a number.
     */
    public static final int entered_top_10 = app.R.id.entered_top_10;
    public static final int entered_top_100 = app.R.id.entered_top_100;
    public static final int errors = app.R.id.errors;
    public static final int errors_container = app.R.id.errors_container;
    public static final int errors_indicator = app.R.id.errors_indicator;
    public static final int errors_value = app.R.id.errors_value;
    public static final int fab_batch = app.R.id.fab_batch;
    public static final int fab_button = app.R.id.fab_button;
    public static final int fab_down = app.R.id.fab_down;
    public static final int fake_audit_loading = app.R.id.fake_audit_loading;
    public static final int features = app.R.id.features;
    public static final int find_keywords = app.R.id.find_keywords;
    public static final int first_name = app.R.id.first_name;
    public static final int forgot_pass = app.R.id.forgot_pass;
    public static final int general_settings = app.R.id.general_settings;
    public static final int generated_audit_date_info = app.R.id.generated_audit_date_info;
    public static final int get_started = app.R.id.get_started;
    public static final int got_it = app.R.id.got_it;
    public static final int group_picker = app.R.id.group_picker;
    public static final int group_title = app.R.id.group_title;
    /**
     * ViewIds.home copies app.R.id.home, the application's own id of that name, not the platform's
     * android.R.id.home. The two are different ints, so comparing a menu item id against
     * ViewIds.home does not match the platform's home entry, and the reverse is also true.
     */
    public static final int home = app.R.id.home;
    public static final int home_picker = app.R.id.home_picker;
    public static final int how_submit_block = app.R.id.how_submit_block;
    public static final int how_submit_not_loaded = app.R.id.how_submit_not_loaded;
    public static final int how_submit_summary = app.R.id.how_submit_summary;
    public static final int how_submit_title = app.R.id.how_submit_title;
    public static final int icon = app.R.id.icon;
    public static final int icon_clear = app.R.id.icon_clear;
    public static final int icon_left = app.R.id.icon_left;
    public static final int img = app.R.id.img;
    public static final int in_top_10 = app.R.id.in_top_10;
    public static final int info_content = app.R.id.info_content;
    public static final int info_pager = app.R.id.info_pager;
    public static final int issue_block = app.R.id.issue_block;
    public static final int issue_indicator = app.R.id.issue_indicator;
    public static final int issue_title = app.R.id.issue_title;
    public static final int keyword = app.R.id.keyword;
    public static final int keyword_link = app.R.id.keyword_link;
    public static final int keyword_search = app.R.id.keyword_search;
    public static final int keywords = app.R.id.keywords;
    public static final int keywords_added = app.R.id.keywords_added;
    public static final int keywords_count = app.R.id.keywords_count;
    public static final int keywords_count_title = app.R.id.keywords_count_title;
    public static final int language_title = app.R.id.language_title;
    public static final int language_value = app.R.id.language_value;
    public static final int languages_container = app.R.id.languages_container;
    public static final int last_name = app.R.id.last_name;
    public static final int layout_data = app.R.id.layout_data;
    public static final int left_top_10 = app.R.id.left_top_10;
    public static final int line_indicator_container = app.R.id.line_indicator_container;
    public static final int links_block = app.R.id.links_block;
    public static final int links_summary = app.R.id.links_summary;
    public static final int list_places = app.R.id.list_places;
    public static final int log_in = app.R.id.log_in;
    public static final int logo_subtitle = app.R.id.logo_subtitle;
    public static final int logo_title = app.R.id.logo_title;
    public static final int magic_text = app.R.id.magic_text;
    public static final int main_title = app.R.id.main_title;
    public static final int manage_keywords = app.R.id.manage_keywords;
    public static final int manage_keywords_container = app.R.id.manage_keywords_container;
    public static final int manage_search_engines = app.R.id.manage_search_engines;
    public static final int manage_sites_container = app.R.id.manage_sites_container;
    /**
     * menu is its own id. menu_contact_us, menu_container, menu_list and the other menu_ entries
     * in the second block are separate resources whose names happen to share that prefix, and the
     * prefix has no grouping meaning in Java or in the id values.
     */
    public static final int menu = app.R.id.menu;
    public static final int menu_customization_description = app.R.id.menu_customization_description;
    public static final int menu_customization_title = app.R.id.menu_customization_title;
    public static final int message_pay = app.R.id.message_pay;
    public static final int message_text = app.R.id.message_text;
    public static final int month_text = app.R.id.month_text;
    public static final int name = app.R.id.name;
    public static final int new_pass = app.R.id.new_pass;
    public static final int next = app.R.id.next;
    public static final int no_errors = app.R.id.no_errors;
    public static final int ok_btn = app.R.id.ok_btn;
    public static final int optional_label = app.R.id.optional_label;
    public static final int organization = app.R.id.organization;
    /**
     * The field name keeps the resource name's mixed case exactly. Resource id names and Java
     * identifiers are both case-sensitive, so the right-hand side must match the declared id
     * character for character. A differently cased name refers to a different field or fails to
     * compile.
     */
    public static final int pageIndicatorView = app.R.id.pageIndicatorView;
    public static final int page_subtitle = app.R.id.page_subtitle;
    public static final int page_title = app.R.id.page_title;
    public static final int pager = app.R.id.pager;
    public static final int parent = app.R.id.parent;
    public static final int parent_title = app.R.id.parent_title;
    public static final int password = app.R.id.password;
    public static final int password_container = app.R.id.password_container;
    public static final int pay = app.R.id.pay;
    public static final int pay_stub = app.R.id.pay_stub;
    public static final int phone = app.R.id.phone;
    public static final int pickers = app.R.id.pickers;
    public static final int place_search_container = app.R.id.place_search_container;
    public static final int popup = app.R.id.popup;
    public static final int position = app.R.id.position;
    public static final int position_container = app.R.id.position_container;
    public static final int position_delta = app.R.id.position_delta;
    public static final int positions = app.R.id.positions;
    public static final int prev = app.R.id.prev;
    /**
     * progressBar here and progress_bar in the second block are separate resources with different
     * ids, as are progress, progress_circular and progress_horizontal. A view declared with one of
     * these names is only found through its own field.
     */
    public static final int progressBar = app.R.id.progressBar;
    public static final int progress_container = app.R.id.progress_container;
    public static final int progress_domain = app.R.id.progress_domain;
    public static final int progress_placeholder = app.R.id.progress_placeholder;
    public static final int progress_preloading = app.R.id.progress_preloading;
    public static final int progress_shimmer = app.R.id.progress_shimmer;
    public static final int progress_shimmer_container = app.R.id.progress_shimmer_container;
    public static final int progress_text = app.R.id.progress_text;
    public static final int progress_value = app.R.id.progress_value;
    public static final int question = app.R.id.question;
    public static final int queue = app.R.id.queue;
    public static final int read_more = app.R.id.read_more;
    public static final int refresh_layout = app.R.id.refresh_layout;
    public static final int remove = app.R.id.remove;
    public static final int remove_indicator = app.R.id.remove_indicator;
    public static final int repeat_pass = app.R.id.repeat_pass;
    public static final int resolve_block = app.R.id.resolve_block;
    public static final int resolve_summary = app.R.id.resolve_summary;
    public static final int resolve_title = app.R.id.resolve_title;
    public static final int restart = app.R.id.restart;
    public static final int reverse = app.R.id.reverse;
    public static final int round_indicator = app.R.id.round_indicator;
    public static final int round_indicator_container = app.R.id.round_indicator_container;
    public static final int score_value = app.R.id.score_value;
    public static final int scroll_container = app.R.id.scroll_container;
    public static final int search_add = app.R.id.search_add;
    public static final int search_query = app.R.id.search_query;
    public static final int search_volume = app.R.id.search_volume;
    public static final int search_volume_container = app.R.id.search_volume_container;
    public static final int search_words_result_container = app.R.id.search_words_result_container;
    /**
     * second is a view id, not a time unit or an index. Like every field here, it holds only the
     * generated int for a resource of that name.
     */
    public static final int second = app.R.id.second;
    public static final int section_title = app.R.id.section_title;
    public static final int see_plans = app.R.id.see_plans;
    public static final int selected = app.R.id.selected;
    public static final int selected_value = app.R.id.selected_value;
    public static final int send = app.R.id.send;
    public static final int send_report = app.R.id.send_report;
    public static final int sign_in = app.R.id.sign_in;
    public static final int sign_in_fb = app.R.id.sign_in_fb;
    public static final int sign_in_google = app.R.id.sign_in_google;
    public static final int sign_up = app.R.id.sign_up;
    public static final int site_name = app.R.id.site_name;
    public static final int site_visibility = app.R.id.site_visibility;
    public static final int site_visibility_container = app.R.id.site_visibility_container;
    public static final int site_visibility_delta = app.R.id.site_visibility_delta;
    public static final int sort_buttons_container = app.R.id.sort_buttons_container;
    /**
     * start here and end in the second block are resource ids, not Gravity.START or Gravity.END.
     * Passing them where a gravity or layout direction is expected would be read as an unrelated
     * bit pattern rather than as a side.
     */
    public static final int start = app.R.id.start;
    public static final int start_button = app.R.id.start_button;
    public static final int subscription = app.R.id.subscription;
    public static final int subscription_type = app.R.id.subscription_type;
    public static final int subtitle = app.R.id.subtitle;
    public static final int subtitle_access = app.R.id.subtitle_access;
    public static final int subtitle_no_trial = app.R.id.subtitle_no_trial;
    public static final int subtitle_trial_duration = app.R.id.subtitle_trial_duration;
    public static final int subtitle_trial_price = app.R.id.subtitle_trial_price;
    public static final int summary = app.R.id.summary;
    public static final int swipe_view = app.R.id.swipe_view;
    public static final int tabLayout = app.R.id.tabLayout;
    public static final int table_left = app.R.id.table_left;
    public static final int table_right = app.R.id.table_right;
    public static final int task_title = app.R.id.task_title;
    public static final int text = app.R.id.text;
    public static final int text_query = app.R.id.text_query;
    /**
     * title is a separate id from title_text, title_value, title_container and title_template.
     * Each is looked up on its own, and none of them is the framework's action bar title.
     */
    public static final int title = app.R.id.title;
    public static final int title_text = app.R.id.title_text;
    public static final int title_value = app.R.id.title_value;
    public static final int to_do = app.R.id.to_do;
    public static final int to_do_indicator = app.R.id.to_do_indicator;
    public static final int to_do_value = app.R.id.to_do_value;
    public static final int toolbar = app.R.id.toolbar;
    public static final int toolbar_title = app.R.id.toolbar_title;
    public static final int top_view = app.R.id.top_view;
    public static final int tutorial_first = app.R.id.tutorial_first;
    public static final int user_email = app.R.id.user_email;
    /**
     * value and its siblings value_subtitle, value_subtitle_bottom and value_title hold only view
     * ids. None of them carries a value of the view itself; text or numbers shown in those views
     * live in the views, not here.
     */
    public static final int value = app.R.id.value;
    public static final int value_subtitle = app.R.id.value_subtitle;
    public static final int value_subtitle_bottom = app.R.id.value_subtitle_bottom;
    public static final int value_title = app.R.id.value_title;
    public static final int vs_placeholder = app.R.id.vs_placeholder;
    public static final int warnings = app.R.id.warnings;
    public static final int warnings_container = app.R.id.warnings_container;
    public static final int warnings_indicator = app.R.id.warnings_indicator;
    public static final int warnings_value = app.R.id.warnings_value;
    public static final int web_view = app.R.id.web_view;
    public static final int website_container = app.R.id.website_container;
    public static final int website_picker = app.R.id.website_picker;
    public static final int website_title = app.R.id.website_title;
    public static final int website_value = app.R.id.website_value;
    public static final int websites_added = app.R.id.websites_added;
    public static final int websites_count = app.R.id.websites_count;
    public static final int what_block = app.R.id.what_block;
    public static final int what_summary = app.R.id.what_summary;
    public static final int what_title = app.R.id.what_title;
    /**
     * Last entry spelled with the full app.R.id path. From the next line on, initializers write
     * R.id, which the import resolves to the same class, so the split into two blocks changes
     * nothing about where any value comes from.
     */
    public static final int words_content = app.R.id.words_content;

    /**
     * Upper-case names such as ALT, CTRL, META, SHIFT, SYM and FUNCTION are plain resource ids
     * like every other field here. They are not the KeyEvent meta-state masks, so testing a key
     * event's meta state against them does not check for any modifier key.
     */
    public static final int ALT = R.id.ALT;
    /**
     * BOTTOM_END, BOTTOM_START, TOP_END and TOP_START are ids, not Gravity flags. Combining them
     * with | or passing them as a gravity would produce a number that stands for no position.
     */
    public static final int BOTTOM_END = R.id.BOTTOM_END;
    public static final int BOTTOM_START = R.id.BOTTOM_START;
    public static final int CTRL = R.id.CTRL;
    public static final int FUNCTION = R.id.FUNCTION;
    public static final int META = R.id.META;
    /**
     * NO_DEBUG, SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are distinct resource ids, not bit flags.
     * OR-ing two of them yields an int that is neither id, so each has to be compared separately.
     */
    public static final int NO_DEBUG = R.id.NO_DEBUG;
    public static final int SHIFT = R.id.SHIFT;
    public static final int SHOW_ALL = R.id.SHOW_ALL;
    public static final int SHOW_PATH = R.id.SHOW_PATH;
    public static final int SHOW_PROGRESS = R.id.SHOW_PROGRESS;
    public static final int SYM = R.id.SYM;
    public static final int TOP_END = R.id.TOP_END;
    public static final int TOP_START = R.id.TOP_START;
    public static final int accelerate = R.id.accelerate;
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
    /**
     * The 32 numbered accessibility_custom_action fields run from 0 to 31, but they are listed in
     * text order, not numeric order. So 1 is followed by 10 through 19, then 2, then 20 through
     * 29, then 3, 30 and 31, and only then 4 through 9. Anyone searching for a number should look
     * by name rather than by position.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
    /**
     * action0 and the action_ names that follow are independent ids. The shared prefix does not
     * place them in a range, so no id can be computed from another by adding an offset.
     */
    public static final int action0 = R.id.action0;
    public static final int action_back = R.id.action_back;
    public static final int action_back_container = R.id.action_back_container;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_btn_lay = R.id.action_btn_lay;
    public static final int action_close = R.id.action_close;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_done = R.id.action_done;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_more = R.id.action_more;
    public static final int action_select = R.id.action_select;
    public static final int action_share = R.id.action_share;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int adjust_height = R.id.adjust_height;
    public static final int adjust_width = R.id.adjust_width;
    public static final int advanced_title = R.id.advanced_title;
    public static final int agents = R.id.agents;
    public static final int agents_container = R.id.agents_container;
    public static final int alertTitle = R.id.alertTitle;
    public static final int aligned = R.id.aligned;
    /**
     * all and always are view ids, not options or modes. Their value is whatever the generated
     * class assigned to resources of those names.
     */
    public static final int all = R.id.all;
    public static final int always = R.id.always;
    public static final int animateToEnd = R.id.animateToEnd;
    public static final int animateToStart = R.id.animateToStart;
    public static final int app_bar = R.id.app_bar;
    public static final int articleContent = R.id.articleContent;
    public static final int articleDescription = R.id.articleDescription;
    public static final int articleTitle = R.id.articleTitle;
    public static final int asConfigured = R.id.asConfigured;
    /**
     * async and blocking are only ids and select no threading behaviour. Reading them has no side
     * effect beyond, at most, the one-time initialization of this class.
     */
    public static final int async = R.id.async;
    public static final int authorAvatar = R.id.authorAvatar;
    public static final int authorInfoContainer = R.id.authorInfoContainer;
    public static final int auto = R.id.auto;
    public static final int autoComplete = R.id.autoComplete;
    public static final int autoCompleteToEnd = R.id.autoCompleteToEnd;
    public static final int autoCompleteToStart = R.id.autoCompleteToStart;
    public static final int automatic = R.id.automatic;
    public static final int avatar_view = R.id.avatar_view;
    /**
     * background holds the id of a view or resource entry named background, not a drawable or a
     * color. It cannot be passed where a drawable resource is expected and produce a background.
     */
    public static final int background = R.id.background;
    public static final int barrier = R.id.barrier;
    public static final int baseline = R.id.baseline;
    public static final int beginOnFirstDraw = R.id.beginOnFirstDraw;
    public static final int beginning = R.id.beginning;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int bottomOutline = R.id.bottomOutline;
    public static final int bottomOverlay = R.id.bottomOverlay;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int bottom_to_top = R.id.bottom_to_top;
    public static final int bottom_view = R.id.bottom_view;
    public static final int bounce = R.id.bounce;
    public static final int box_count = R.id.box_count;
    public static final int browser_actions_header_text = R.id.browser_actions_header_text;
    public static final int browser_actions_menu_item_icon = R.id.browser_actions_menu_item_icon;
    public static final int browser_actions_menu_item_text = R.id.browser_actions_menu_item_text;
    public static final int browser_actions_menu_items = R.id.browser_actions_menu_items;
    public static final int browser_actions_menu_view = R.id.browser_actions_menu_view;
    public static final int btnSendIcon = R.id.btnSendIcon;
    public static final int btnSendText = R.id.btnSendText;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_ok = R.id.btn_ok;
    public static final int button = R.id.button;
    public static final int buttonAttachments = R.id.buttonAttachments;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int buttons_settings_container = R.id.buttons_settings_container;
    public static final int c_butt = R.id.c_butt;
    public static final int c_clockwise = R.id.c_clockwise;
    public static final int c_counterclockwise = R.id.c_counterclockwise;
    public static final int c_round = R.id.c_round;
    public static final int calendarView = R.id.calendarView;
    public static final int cancel_action = R.id.cancel_action;
    public static final int cancel_button = R.id.cancel_button;
    public static final int category = R.id.category;
    /**
     * center, center_horizontal and center_vertical are ids, not Gravity.CENTER and its relatives.
     * A gravity built from them would not center anything.
     */
    public static final int center = R.id.center;
    public static final int center_horizontal = R.id.center_horizontal;
    public static final int center_vertical = R.id.center_vertical;
    public static final int chain = R.id.chain;
    public static final int chains = R.id.chains;
    public static final int chat_container = R.id.chat_container;
    public static final int chats_list = R.id.chats_list;
    public static final int checked = R.id.checked;
    public static final int child_fragments = R.id.child_fragments;
    public static final int child_title = R.id.child_title;
    public static final int chip = R.id.chip;
    /**
     * chip1, chip2 and chip3 are three separately generated ids. The trailing digit is part of
     * each name, and their int values need not be consecutive or ordered the same way.
     */
    public static final int chip1 = R.id.chip1;
    public static final int chip2 = R.id.chip2;
    public static final int chip3 = R.id.chip3;
    public static final int chip_group = R.id.chip_group;
    public static final int chronometer = R.id.chronometer;
    public static final int clear_text = R.id.clear_text;
    public static final int clip_horizontal = R.id.clip_horizontal;
    public static final int clip_vertical = R.id.clip_vertical;
    public static final int closed_chat_placeholder_view = R.id.closed_chat_placeholder_view;
    public static final int code = R.id.code;
    public static final int coil_request_manager = R.id.coil_request_manager;
    public static final int collapseActionView = R.id.collapseActionView;
    /**
     * Prefixed groups such as the entries starting here carry their prefix only in the name. Every
     * one of them is still read from the single app.R.id class behind the import, with no separate
     * namespace.
     */
    public static final int com_facebook_body_frame = R.id.com_facebook_body_frame;
    public static final int com_facebook_button_xout = R.id.com_facebook_button_xout;
    public static final int com_facebook_device_auth_instructions = R.id.com_facebook_device_auth_instructions;
    public static final int com_facebook_fragment_container = R.id.com_facebook_fragment_container;
    public static final int com_facebook_login_fragment_progress_bar = R.id.com_facebook_login_fragment_progress_bar;
    public static final int com_facebook_smart_instructions_0 = R.id.com_facebook_smart_instructions_0;
    public static final int com_facebook_smart_instructions_or = R.id.com_facebook_smart_instructions_or;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = R.id.com_facebook_tooltip_bubble_view_bottom_pointer;
    public static final int com_facebook_tooltip_bubble_view_text_body = R.id.com_facebook_tooltip_bubble_view_text_body;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = R.id.com_facebook_tooltip_bubble_view_top_pointer;
    public static final int confirm_button = R.id.confirm_button;
    public static final int confirmation_code = R.id.confirmation_code;
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int content_container = R.id.content_container;
    public static final int continue_button = R.id.continue_button;
    public static final int coordinator = R.id.coordinator;
    public static final int cos = R.id.cos;
    public static final int create_chat = R.id.create_chat;
    public static final int create_chat_button_container = R.id.create_chat_button_container;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int custom_toast_text = R.id.custom_toast_text;
    public static final int cut = R.id.cut;
    /**
     * dark and light are ids, not theme or night-mode settings. Comparing a configuration value
     * against either of them tests nothing meaningful.
     */
    public static final int dark = R.id.dark;
    public static final int date_picker_actions = R.id.date_picker_actions;
    public static final int decelerate = R.id.decelerate;
    public static final int decelerateAndComplete = R.id.decelerateAndComplete;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int defaultStrategy = R.id.defaultStrategy;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int deltaRelative = R.id.deltaRelative;
    public static final int department_picker_container = R.id.department_picker_container;
    public static final int departments_container = R.id.departments_container;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int dialog_button = R.id.dialog_button;
    public static final int dialog_container = R.id.dialog_container;
    public static final int dialog_header = R.id.dialog_header;
    public static final int dimensions = R.id.dimensions;
    public static final int direct = R.id.direct;
    public static final int disableHome = R.id.disableHome;
    public static final int disablePostScroll = R.id.disablePostScroll;
    public static final int disableScroll = R.id.disableScroll;
    public static final int display_always = R.id.display_always;
    public static final int divider = R.id.divider;
    public static final int divider1 = R.id.divider1;
    public static final int dragDown = R.id.dragDown;
    public static final int dragEnd = R.id.dragEnd;
    public static final int dragLeft = R.id.dragLeft;
    public static final int dragRight = R.id.dragRight;
    public static final int dragStart = R.id.dragStart;
    public static final int dragUp = R.id.dragUp;
    public static final int drawable = R.id.drawable;
    public static final int drawer_avatar = R.id.drawer_avatar;
    public static final int drawer_email = R.id.drawer_email;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int drawer_name = R.id.drawer_name;
    public static final int dropdown_menu = R.id.dropdown_menu;
    /**
     * easeIn, easeInOut, easeOut and the later linear and spline are ids, not interpolators. They
     * are ints that cannot be passed to an animator as timing curves.
     */
    public static final int easeIn = R.id.easeIn;
    public static final int easeInOut = R.id.easeInOut;
    public static final int easeOut = R.id.easeOut;
    public static final int edtMsg = R.id.edtMsg;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int enterAlways = R.id.enterAlways;
    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;
    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int f_progress = R.id.f_progress;
    public static final int fade = R.id.fade;
    public static final int field = R.id.field;
    public static final int file_iv = R.id.file_iv;
    public static final int file_name_tv = R.id.file_name_tv;
    public static final int file_size_tv = R.id.file_size_tv;
    public static final int file_type_tv = R.id.file_type_tv;
    public static final int fill = R.id.fill;
    public static final int fill_horizontal = R.id.fill_horizontal;
    public static final int fill_vertical = R.id.fill_vertical;
    public static final int filled = R.id.filled;
    public static final int finish = R.id.finish;
    public static final int fitToContents = R.id.fitToContents;
    public static final int fixed = R.id.fixed;
    public static final int flip = R.id.flip;
    public static final int floating = R.id.floating;
    public static final int folder_count = R.id.folder_count;
    public static final int folder_title = R.id.folder_title;
    public static final int forever = R.id.forever;
    /**
     * fragmentContainer and fragment_container on the next line differ only in spelling, yet they
     * are two resources with two ids. A fragment transaction aimed at one does not place anything
     * into a view declared with the other.
     */
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int fragment_container = R.id.fragment_container;
    /**
     * This is a resource id like the rest. It therefore meets View.setTag(int, Object)'s
     * requirement that tag keys be application resource ids, a requirement that a bare literal
     * such as 1 would fail with an exception.
     */
    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;
    public static final int full_name = R.id.full_name;
    public static final int ghost_view = R.id.ghost_view;
    public static final int ghost_view_holder = R.id.ghost_view_holder;
    /**
     * gone here, invisible and visible below are resource ids, not View.GONE, View.INVISIBLE and
     * View.VISIBLE. Passing ViewIds.visible to setVisibility therefore does not make a view
     * visible.
     */
    public static final int gone = R.id.gone;
    public static final int graph = R.id.graph;
    public static final int graph_wrap = R.id.graph_wrap;
    public static final int group_divider = R.id.group_divider;
    public static final int groups = R.id.groups;
    /**
     * The hc_ entries from here onward are individual ids. They are read only by name like every
     * other field, and nothing here treats them as a block or derives them from one another.
     */
    public static final int hc_action_cancel = R.id.hc_action_cancel;
    public static final int hc_action_retry = R.id.hc_action_retry;
    public static final int hc_additional_widgets_container = R.id.hc_additional_widgets_container;
    public static final int hc_article_button = R.id.hc_article_button;
    public static final int hc_article_button_icon = R.id.hc_article_button_icon;
    public static final int hc_article_button_text = R.id.hc_article_button_text;
    public static final int hc_article_title = R.id.hc_article_title;
    public static final int hc_avatar = R.id.hc_avatar;
    public static final int hc_branding_view = R.id.hc_branding_view;
    public static final int hc_butt = R.id.hc_butt;
    public static final int hc_card_group_chat_message = R.id.hc_card_group_chat_message;
    public static final int hc_date_text = R.id.hc_date_text;
    public static final int hc_events_recyclerView = R.id.hc_events_recyclerView;
    public static final int hc_file_d = R.id.hc_file_d;
    public static final int hc_file_name = R.id.hc_file_name;
    public static final int hc_file_size = R.id.hc_file_size;
    public static final int hc_group_chat_message_container = R.id.hc_group_chat_message_container;
    public static final int hc_ic_container = R.id.hc_ic_container;
    public static final int hc_image = R.id.hc_image;
    public static final int hc_image_container = R.id.hc_image_container;
    public static final int hc_layoutContent = R.id.hc_layoutContent;
    public static final int hc_no_avatar_space = R.id.hc_no_avatar_space;
    public static final int hc_online_status = R.id.hc_online_status;
    public static final int hc_play = R.id.hc_play;
    public static final int hc_progress_bar = R.id.hc_progress_bar;
    public static final int hc_progress_bar_container = R.id.hc_progress_bar_container;
    public static final int hc_progress_indicator = R.id.hc_progress_indicator;
    public static final int hc_round = R.id.hc_round;
    public static final int hc_selector = R.id.hc_selector;
    public static final int hc_sent_status = R.id.hc_sent_status;
    public static final int hc_square = R.id.hc_square;
    public static final int hc_text_author = R.id.hc_text_author;
    public static final int hc_text_bottom = R.id.hc_text_bottom;
    public static final int hc_text_group_chat_message = R.id.hc_text_group_chat_message;
    public static final int hc_text_group_chat_time = R.id.hc_text_group_chat_time;
    public static final int hc_text_middle = R.id.hc_text_middle;
    public static final int hc_text_re = R.id.hc_text_re;
    public static final int hc_text_top = R.id.hc_text_top;
    public static final int hc_text_url_preview_site_name = R.id.hc_text_url_preview_site_name;
    public static final int hc_text_url_preview_title = R.id.hc_text_url_preview_title;
    public static final int hc_title_container = R.id.hc_title_container;
    public static final int hc_updated_status = R.id.hc_updated_status;
    public static final int hc_url_preview_container = R.id.hc_url_preview_container;
    public static final int hc_video_data = R.id.hc_video_data;
    public static final int hc_video_progress_indicator = R.id.hc_video_progress_indicator;
    public static final int hc_welcome_form = R.id.hc_welcome_form;
    public static final int header = R.id.header;
    /**
     * The three synevikChat fields sit after header rather than at their alphabetical place. Field
     * order only sets the sequence in which initializers run, and none reads another field here,
     * so their position has no effect on any value.
     */
    public static final int synevikChatOfflineIcon = R.id.synevikChatOfflineIcon;
    public static final int synevikChatOfflineMessageText = R.id.synevikChatOfflineMessageText;
    public static final int synevikChatWelcomeMessageText = R.id.synevikChatWelcomeMessageText;
    public static final int hideable = R.id.hideable;
    public static final int homeAsUp = R.id.homeAsUp;
    public static final int honorRequest = R.id.honorRequest;
    public static final int ic_container = R.id.ic_container;
    public static final int icon_group = R.id.icon_group;
    public static final int icon_only = R.id.icon_only;
    public static final int ifRoom = R.id.ifRoom;
    public static final int ignore = R.id.ignore;
    public static final int ignoreRequest = R.id.ignoreRequest;
    public static final int image = R.id.image;
    public static final int indicator = R.id.indicator;
    public static final int info = R.id.info;
    public static final int info_text = R.id.info_text;
    public static final int inline = R.id.inline;
    public static final int inputExtractAccessories = R.id.inputExtractAccessories;
    public static final int inputExtractAction = R.id.inputExtractAction;
    public static final int invisible = R.id.invisible;
    /**
     * italic and normal are ids, not Typeface style constants. Handing them to setTypeface as a
     * style would not select any style.
     */
    public static final int italic = R.id.italic;
    public static final int item_container = R.id.item_container;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    public static final int iv_photo = R.id.iv_photo;
    public static final int jumpToEnd = R.id.jumpToEnd;
    public static final int jumpToStart = R.id.jumpToStart;
    public static final int labeled = R.id.labeled;
    public static final int large = R.id.large;
    public static final int largeLabel = R.id.largeLabel;
    public static final int last_message = R.id.last_message;
    public static final int lay_down = R.id.lay_down;
    public static final int layout = R.id.layout;
    public static final int left = R.id.left;
    public static final int left_to_right = R.id.left_to_right;
    public static final int light = R.id.light;
    /**
     * line1 and line3 are two unrelated ids. The digits belong to the names and imply neither
     * adjacency nor order between the values.
     */
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int line_indicator = R.id.line_indicator;
    public static final int linear = R.id.linear;
    public static final int linearLayout = R.id.linearLayout;
    public static final int linearLayout2 = R.id.linearLayout2;
    public static final int link = R.id.link;
    public static final int list = R.id.list;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int listview = R.id.listview;
    public static final int logo = R.id.logo;
    public static final int lyt_parent = R.id.lyt_parent;
    public static final int main_message_container = R.id.main_message_container;
    public static final int markwon_drawables_scheduler = R.id.markwon_drawables_scheduler;
    public static final int markwon_drawables_scheduler_last_text_hashcode = R.id.markwon_drawables_scheduler_last_text_hashcode;
    public static final int masked = R.id.masked;
    public static final int media_actions = R.id.media_actions;
    public static final int menu_contact_us = R.id.menu_contact_us;
    public static final int menu_container = R.id.menu_container;
    public static final int menu_dashboard = R.id.menu_dashboard;
    public static final int menu_keyword_tool = R.id.menu_keyword_tool;
    public static final int menu_list = R.id.menu_list;
    public static final int menu_logout = R.id.menu_logout;
    public static final int menu_settings = R.id.menu_settings;
    public static final int message = R.id.message;
    public static final int message_area = R.id.message_area;
    public static final int message_area_container = R.id.message_area_container;
    public static final int message_empty = R.id.message_empty;
    public static final int messages_list = R.id.messages_list;
    public static final int messenger_send_button = R.id.messenger_send_button;
    public static final int middle = R.id.middle;
    public static final int mini = R.id.mini;
    /**
     * month, and year and time further down, are view ids, not Calendar field numbers.
     * Calendar.get(ViewIds.month) would not read the month.
     */
    public static final int month = R.id.month;
    public static final int monthPicker = R.id.monthPicker;
    public static final int month_grid = R.id.month_grid;
    public static final int month_navigation_bar = R.id.month_navigation_bar;
    public static final int month_navigation_fragment_toggle = R.id.month_navigation_fragment_toggle;
    public static final int month_navigation_next = R.id.month_navigation_next;
    public static final int month_navigation_previous = R.id.month_navigation_previous;
    public static final int month_title = R.id.month_title;
    public static final int motion_base = R.id.motion_base;
    /**
     * The mtrl_ names that follow are plain ids copied like all the others. The prefix adds no
     * behaviour, and each has to be referenced by its full name.
     */
    public static final int mtrl_calendar_day_selector_frame = R.id.mtrl_calendar_day_selector_frame;
    public static final int mtrl_calendar_days_of_week = R.id.mtrl_calendar_days_of_week;
    public static final int mtrl_calendar_frame = R.id.mtrl_calendar_frame;
    public static final int mtrl_calendar_main_pane = R.id.mtrl_calendar_main_pane;
    public static final int mtrl_calendar_months = R.id.mtrl_calendar_months;
    public static final int mtrl_calendar_selection_frame = R.id.mtrl_calendar_selection_frame;
    public static final int mtrl_calendar_text_input_frame = R.id.mtrl_calendar_text_input_frame;
    public static final int mtrl_calendar_year_selector_frame = R.id.mtrl_calendar_year_selector_frame;
    public static final int mtrl_card_checked_layer_id = R.id.mtrl_card_checked_layer_id;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    public static final int mtrl_motion_snapshot_view = R.id.mtrl_motion_snapshot_view;
    public static final int mtrl_picker_fullscreen = R.id.mtrl_picker_fullscreen;
    public static final int mtrl_picker_header = R.id.mtrl_picker_header;
    public static final int mtrl_picker_header_selection_text = R.id.mtrl_picker_header_selection_text;
    public static final int mtrl_picker_header_title_and_selection = R.id.mtrl_picker_header_title_and_selection;
    public static final int mtrl_picker_header_toggle = R.id.mtrl_picker_header_toggle;
    public static final int mtrl_picker_text_input_date = R.id.mtrl_picker_text_input_date;
    public static final int mtrl_picker_text_input_range_end = R.id.mtrl_picker_text_input_range_end;
    public static final int mtrl_picker_text_input_range_start = R.id.mtrl_picker_text_input_range_start;
    public static final int mtrl_picker_title_text = R.id.mtrl_picker_title_text;
    /**
     * multiply, and screen, src_atop, src_in and src_over below, are ids, not PorterDuff modes.
     * They cannot select a blend or tint mode.
     */
    public static final int multiply = R.id.multiply;
    public static final int name_container = R.id.name_container;
    public static final int name_space = R.id.name_space;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int never = R.id.never;
    public static final int never_display = R.id.never_display;
    public static final int new_chats_indicator = R.id.new_chats_indicator;
    public static final int next_prev_buttons_containter = R.id.next_prev_buttons_containter;
    public static final int noScroll = R.id.noScroll;
    public static final int no_gradient = R.id.no_gradient;
    public static final int nonExistent = R.id.nonExistent;
    /**
     * none, off and on are ids, not boolean or switch states. A comparison such as state ==
     * ViewIds.on tests against a resource id.
     */
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int off = R.id.off;
    public static final int ok_action = R.id.ok_action;
    public static final int on = R.id.on;
    public static final int open_graph = R.id.open_graph;
    public static final int outline = R.id.outline;
    public static final int packed = R.id.packed;
    public static final int page = R.id.page;
    public static final int parallax = R.id.parallax;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parentRelative = R.id.parentRelative;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int pass = R.id.pass;
    public static final int password_toggle = R.id.password_toggle;
    public static final int path = R.id.path;
    public static final int pathRelative = R.id.pathRelative;
    public static final int pay_container = R.id.pay_container;
    public static final int pay_layout = R.id.pay_layout;
    public static final int peekHeight = R.id.peekHeight;
    public static final int percent = R.id.percent;
    public static final int photo_view = R.id.photo_view;
    public static final int picker_indicator = R.id.picker_indicator;
    public static final int picker_view = R.id.picker_view;
    public static final int pin = R.id.pin;
    public static final int placeholder = R.id.placeholder;
    public static final int placeholders_text = R.id.placeholders_text;
    public static final int postLayout = R.id.postLayout;
    public static final int pre_chat_form = R.id.pre_chat_form;
    public static final int profile_list = R.id.profile_list;
    /**
     * progress, progress_bar, progress_indicator and progress_waiting are separate ids. None of
     * them holds a progress amount; only the views they identify do.
     */
    public static final int progress = R.id.progress;
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int progress_waiting = R.id.progress_waiting;
    public static final int pull_out = R.id.pull_out;
    public static final int pull_view = R.id.pull_view;
    public static final int radial = R.id.radial;
    public static final int radio = R.id.radio;
    public static final int ratio = R.id.ratio;
    public static final int rectangles = R.id.rectangles;
    /**
     * recyclerView and recyclerview two lines down differ only in the case of one letter. Because
     * resource names and Java identifiers are case-sensitive, they are two distinct ids, and
     * picking the wrong field finds no view or a different one.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_pager = R.id.recycler_pager;
    public static final int recyclerview = R.id.recyclerview;
    public static final int required_indicator = R.id.required_indicator;
    public static final int reverseSawtooth = R.id.reverseSawtooth;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int right_to_left = R.id.right_to_left;
    public static final int root = R.id.root;
    public static final int root_container = R.id.root_container;
    public static final int rounded = R.id.rounded;
    public static final int row_index_key = R.id.row_index_key;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_overlay_view = R.id.save_overlay_view;
    public static final int sawtooth = R.id.sawtooth;
    /**
     * scale is an id, not a scale factor. Multiplying by it or passing it as a size uses the raw
     * resource id as a number.
     */
    public static final int scale = R.id.scale;
    public static final int score_delta = R.id.score_delta;
    public static final int screen = R.id.screen;
    public static final int screen_content = R.id.screen_content;
    public static final int scroll = R.id.scroll;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int scrollable = R.id.scrollable;
    public static final int search = R.id.search;
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_container = R.id.search_container;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_field = R.id.search_field;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int search_volume_sort = R.id.search_volume_sort;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int sender_name = R.id.sender_name;
    public static final int shadow = R.id.shadow;
    public static final int sheet = R.id.sheet;
    public static final int shortcut = R.id.shortcut;
    public static final int showCustom = R.id.showCustom;
    public static final int showHome = R.id.showHome;
    public static final int showTitle = R.id.showTitle;
    /**
     * sin, and cos above, are ids and compute nothing. Together with sawtooth, reverseSawtooth,
     * square and triangle nearby, they are only names of generated resources.
     */
    public static final int sin = R.id.sin;
    public static final int skipCollapsed = R.id.skipCollapsed;
    public static final int slide = R.id.slide;
    public static final int small = R.id.small;
    public static final int smallLabel = R.id.smallLabel;
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    public static final int snap = R.id.snap;
    public static final int snapMargins = R.id.snapMargins;
    public static final int sort_icon = R.id.sort_icon;
    public static final int spacer = R.id.spacer;
    public static final int spline = R.id.spline;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    public static final int square = R.id.square;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int srn_root_layout = R.id.srn_root_layout;
    public static final int standard = R.id.standard;
    public static final int startHorizontal = R.id.startHorizontal;
    public static final int startVertical = R.id.startVertical;
    public static final int staticLayout = R.id.staticLayout;
    public static final int staticPostLayout = R.id.staticPostLayout;
    public static final int status = R.id.status;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int stop = R.id.stop;
    public static final int stretch = R.id.stretch;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int sweep = R.id.sweep;
    public static final int swipe_dismiss = R.id.swipe_dismiss;
    public static final int tabMode = R.id.tabMode;
    public static final int tab_text = R.id.tab_text;
    public static final int tab_value = R.id.tab_value;
    public static final int tabs = R.id.tabs;
    /**
     * The tag_ names, like the other ids here, are valid keys for View.setTag(int, Object) and
     * getTag(int). A value stored under one key is only read back through that same key.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int tail = R.id.tail;
    /**
     * The four test_ fields are ordinary ids, initialized at the same time as the rest. Nothing in
     * this class treats them differently from the other fields.
     */
    public static final int test_checkbox_android_button_tint = R.id.test_checkbox_android_button_tint;
    public static final int test_checkbox_app_button_tint = R.id.test_checkbox_app_button_tint;
    public static final int test_radiobutton_android_button_tint = R.id.test_radiobutton_android_button_tint;
    public static final int test_radiobutton_app_button_tint = R.id.test_radiobutton_app_button_tint;
    public static final int text2 = R.id.text2;
    public static final int textEnd = R.id.textEnd;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int textStart = R.id.textStart;
    public static final int text_input_end_icon = R.id.text_input_end_icon;
    public static final int text_input_start_icon = R.id.text_input_start_icon;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    public static final int textinput_placeholder = R.id.textinput_placeholder;
    public static final int textinput_prefix_text = R.id.textinput_prefix_text;
    public static final int textinput_suffix_text = R.id.textinput_suffix_text;
    /**
     * time and time_millis are ids, not timestamps or durations. Adding them to a time value mixes
     * a resource id into the arithmetic.
     */
    public static final int time = R.id.time;
    public static final int time_millis = R.id.time_millis;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_container = R.id.title_container;
    public static final int title_template = R.id.title_template;
    public static final int toggle = R.id.toggle;
    public static final int toolbarOutline = R.id.toolbarOutline;
    public static final int toolbar_container = R.id.toolbar_container;
    public static final int toolbar_data_container = R.id.toolbar_data_container;
    public static final int toolbar_view = R.id.toolbar_view;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int top_to_bottom = R.id.top_to_bottom;
    public static final int total = R.id.total;
    public static final int touch_outside = R.id.touch_outside;
    public static final int transitionToEnd = R.id.transitionToEnd;
    public static final int transitionToStart = R.id.transitionToStart;
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    public static final int transparent_bg = R.id.transparent_bg;
    public static final int triangle = R.id.triangle;
    public static final int unchecked = R.id.unchecked;
    public static final int uniform = R.id.uniform;
    public static final int unknown = R.id.unknown;
    public static final int unlabeled = R.id.unlabeled;
    public static final int unread = R.id.unread;
    public static final int up = R.id.up;
    public static final int updatedAt = R.id.updatedAt;
    public static final int useLogo = R.id.useLogo;
    /**
     * version holds a view id, not an application or data version number.
     */
    public static final int version = R.id.version;
    public static final int video_icon = R.id.video_icon;
    public static final int viewPager = R.id.viewPager;
    public static final int view_all = R.id.view_all;
    public static final int view_offset_helper = R.id.view_offset_helper;
    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;
    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
    public static final int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;
    public static final int visible = R.id.visible;
    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;
    /**
     * The vna_ entries below are independent ids. They are read by name only, in the same way as
     * the hc_ group above.
     */
    public static final int vna_bottom_control_panel = R.id.vna_bottom_control_panel;
    public static final int vna_center_button = R.id.vna_center_button;
    public static final int vna_control_container = R.id.vna_control_container;
    public static final int vna_control_panel_outline = R.id.vna_control_panel_outline;
    public static final int vna_left_button = R.id.vna_left_button;
    public static final int vna_menu_container = R.id.vna_menu_container;
    public static final int vna_player_type = R.id.vna_player_type;
    public static final int vna_right_button = R.id.vna_right_button;
    public static final int vna_text_url_preview_title = R.id.vna_text_url_preview_title;
    public static final int vna_video_container = R.id.vna_video_container;
    public static final int vna_video_progress = R.id.vna_video_progress;
    public static final int vna_video_progress_container = R.id.vna_video_progress_container;
    public static final int vna_video_view = R.id.vna_video_view;
    public static final int waveView = R.id.waveView;
    public static final int welcome_card = R.id.welcome_card;
    public static final int welcome_message = R.id.welcome_message;
    public static final int wheel = R.id.wheel;
    public static final int wide = R.id.wide;
    public static final int withText = R.id.withText;
    public static final int withinBounds = R.id.withinBounds;
    public static final int wrap = R.id.wrap;
    /**
     * wrap_content is a resource id, not ViewGroup.LayoutParams.WRAP_CONTENT. Used as a width or
     * height, it would be taken as a literal pixel size instead of asking the view to size itself
     * to its content.
     */
    public static final int wrap_content = R.id.wrap_content;
    public static final int writtenBy = R.id.writtenBy;
    public static final int year = R.id.year;
    public static final int yearView = R.id.yearView;
    /**
     * Last initializer. Once it has run, ViewIds is fully initialized, and every field keeps its
     * value for as long as the class stays loaded, since all are final and static.
     */
    public static final int zero_corner_chip = R.id.zero_corner_chip;
}
