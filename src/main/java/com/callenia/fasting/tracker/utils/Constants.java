/*
 * Holds the fasting tracker's shared labels, durations, date patterns, request codes and small
 * helpers, all as static members. getFastData pairs each preset FAST_* label with its title, short
 * message and duration to build the FastModel list. getFastFromTime and getInfoFromTime map a
 * FAST_* label back to its title or long INFO_* text, and setupInfodialog shows that text.
 * getDayList and getHoursList feed the two wheels of customWheelPickerDialog, which reads and
 * writes the saved wheel positions through AppPref and reports the choice to a
 * WheelPickerDialogClick. The remaining helpers format dates, two-digit numbers and decimals, and
 * convert between kilograms and pounds.
 */
package com.callenia.fasting.tracker.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.fasting.tracker.R;
import com.callenia.fasting.tracker.models.FastModel;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.LoopViewModel;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Constants {

    /**
     * These labels also act as lookup keys: getFastFromTime and getInfoFromTime compare against
     * them with equals, so editing one string changes which title and info text it matches. They
     * are public and non-final, so reassigning one at runtime has the same effect.
     */
    public static String FAST_12HOURS = "12 小时";
    public static String FAST_16HOURS = "16 小时";
    public static String FAST_18HOURS = "18 小时";
    public static String FAST_24HOURS = "24 小时";
    public static String FAST_36HOURS = "36 小时";
    public static String FAST_48HOURS = "48 小时";
    public static String FAST_72HOURS = "72 小时";
    public static String FAST_CUSTOME = "自定义断食";

    /**
     * Each title is paired with its FAST_* label both in getFastData and in getFastFromTime.
     * TITLE_CUSTOM is also what getFastFromTime returns for any label it does not recognise.
     */
    public static String TITLE_12_HOUR = "每天断食12小时";
    public static String TITLE_16_HOUR = "跳过一顿饭";
    public static String TITLE_18_HOUR = "在一天中断食";
    public static String TITLE_24_HOUR = "吃，停，吃，";
    public static String TITLE_36_HOUR = "断食36小时";
    public static String TITLE_48_HOUR = "断食48小时";
    public static String TITLE_72_HOUR = "脂肪断食";
    public static String TITLE_CUSTOM = "1-24小时";

    /**
     * These are the short texts stored on each FastModel by getFastData. The longer INFO_* texts
     * further down are only reached through getInfoFromTime.
     */
    public static String MESSAGE_12_HOUR = "这种饮食的规则很简单。一个人需要决定并坚持每天12小时的断食时间";
    public static String MESSAGE_16_HOUR = "最流行的断食类型被称为16/8间歇断食。这意味着你要断食16个小时，还要开8个小时的进食窗口";
    public static String MESSAGE_18_HOUR = "像上面提到的18/6方法一样，还有其他各种各样的进食窗口（又称进食窗口），你可以尝试";
    public static String MESSAGE_24_HOUR = "这意味着，在24小时内，如果你想保持真正的断食状态，你只需要喝水。有些人可能会添加无热量的饮料，如咖啡和茶";
    public static String MESSAGE_36_HOUR = "在过去，人们常常几天不吃东西，却活了下来，甚至茁壮成长。现在，普通人连早餐都不能不吃，更不用说饿着肚子睡觉了";
    public static String MESSAGE_48_HOUR = "如果你已经达到了36小时的目标，那为什么不在48小时内断食呢";
    public static String MESSAGE_72_HOUR = "一般来说，你只用断食2-4天，不要超过5天";
    public static String MESSAGE_CUSTOM = "根据标准选择您自己的定制断食类别";


    /**
     * No Locale is passed to any of these patterns, so month names, weekday names and the AM/PM
     * marker follow the device's default locale. "hh" is the 12-hour clock and relies on "a" to
     * tell morning from afternoon.
     */
    public static String FORMAT_DATE = "EEE, dd MMM, yyyy hh:mm a";
    public static String ONLY_DATE = "dd/MM/yyyy";
    public static String ONLY_TIME = "hh:mm a";
    public static String HISTORY_DATE = "MMM dd yyyy";
    public static String DATE_GRAPH = "dd MMM";

    /**
     * Same as FORMAT_DATE plus seconds and milliseconds, so two instants in the same minute still
     * format differently, for example "08:05:09.042 PM".
     */
    public static String FORMAT_DATE2 = "EEE, dd MMM, yyyy hh:mm:ss.SSS a";

    /**
     * Each formatter is built once, when the class loads, and the same instance is shared by every
     * caller that passes it to getFormattedDate(long, DateFormat).
     */
    public static final DateFormat df1 = new SimpleDateFormat(FORMAT_DATE);
    public static final DateFormat df11 = new SimpleDateFormat(FORMAT_DATE2);
    public static final DateFormat df2 = new SimpleDateFormat(ONLY_DATE);
    public static final DateFormat df3 = new SimpleDateFormat(ONLY_TIME);
    public static final DateFormat df4 = new SimpleDateFormat(HISTORY_DATE);
    public static final DateFormat df5 = new SimpleDateFormat(DATE_GRAPH);

    /**
     * These two fields are mutable static state that starts as false and 0. Any class can change
     * them, and the change is seen app-wide.
     */
    public static boolean IS_BEFORE_FAST_SELECT = false;
    /**
     * Each value is the hour count × 3,600,000, for example 12 × 3,600,000 = 43,200,000. The
     * fields are not declared in ascending order: the 16- and 18-hour values come after the
     * 72-hour one.
     */
    public static long HOUR_12_IN_MILLI = 43200000;
    public static long HOUR_24_IN_MILLI = 86400000;
    public static long HOUR_36_IN_MILLI = 129600000;
    public static long HOUR_48_IN_MILLI = 172800000;
    public static long HOUR_72_IN_MILLI = 259200000;
    public static long HOUR_16_IN_MILLI = 57600000;
    public static long HOUR_18_IN_MILLI = 64800000;
    public static long CURRENT_BEFORE_FAST_MILLESECOND = 0;

    /**
     * Paragraphs in every INFO_* text are separated by "\n\n", so a TextView shows a blank line
     * between them. Only getInfoFromTime hands these texts out.
     */
    public static String INFO_12_HOUR = "这种断食的规则很简单：一个人需要决定并坚持每天12小时的断食期\n\n" +
            "根据一些研究人员的说法，断食10-16小时会导致身体将储存的脂肪转化为能量，从而将酮释放到血液中，这会促进减肥\n\n" +
            "对于初学者来说，这种断断续续的断食计划可能是个不错的选择。这是因为断食时间窗口相对较小，大部分断食发生在睡眠期间，而且一个人每天可以消耗相同数量的卡路里\n\n" +
            "最简单的12小时断食方法是将睡眠时间包含在断食时间窗中\n\n" +
            "例如，一个人可以选择在晚上7点到早上7点之间断食，这需要他们在晚上7点之前吃完晚餐，等到早上7点才吃早餐，期间的大部分时间都在睡觉";

    public static String INFO_16_HOUR = "如果你从未尝试过间歇性断食，这是最容易开始的方式。根据定义，间歇性断食仅仅意味着长时间不进食\n\n" +
            "最流行的方式称为16/8间歇性断食：这意味着你要断食16个小时，并保持8个小时的饮食窗口\n\n" +
            "大多数人可以仅从不吃早餐或晚餐中得到类似的好处。无论如何，每天必须吃三顿正餐的想法有点过时了\n\n" +
            "请尝试跳过一顿饭，看看是否可以尝试16小时断食、8小时进食窗口";

    public static String INFO_18_HOUR = "像上面提到的16/8方法一样，还有其他各种各样的进食窗口你可以尝试\n\n" +
            "实际上您已经在某种程度上这样做了，因为您每天从晚餐到第二天早餐之间都是在断食\n\n" +
            "如果您在9:00吃早餐，在18:00吃一天中的最后一顿饭，您就是在9小时的时间窗口内进食。因此，一天中剩下的15个小时你都在断食\n\n" +
            "有意的调整间歇性断食：合理步骤是逐步扩大断食窗口和缩小进食窗口\n\n" +
            "您可能需要尝试16/8法，这可能看起来像是在上午10:00到下午6:00之间吃掉所有的食物\n\n" +
            "另一个例子是18/6法，你的断食时间要增加到18个小时，这意味着你只能在中午12点到下午6点之间吃东西\n\n" +
            "如果你认真对待间歇性断食，但你还没有准备好一整天都不吃东西，那么这种方式是一个很好的开始";

    public static String INFO_24_HOUR = "这种类型的断食，顾名思义就是24小时的全速断食\n\n" +
            "这意味着，在24小时内，如果你想保持真正的断食状态，你只能喝水。有些人可能会添加无热量的饮料如咖啡和茶\n\n" +
            "这项特殊的间歇式断食计划的时间完全由您决定\n\n" +
            "您可以从星期二的晚餐后开始，第二天完全不吃饭，然后在星期三的晚上享用晚餐\n\n" +
            "只要您在整整24小时内不摄入任何热量，就算完成该项断食\n\n" +
            "这可能是个快速进入酮症方法的好主意，但24小时断食对大多数人来说也是极具挑战性的；如果您是初学者，建议您从较温和的12到16小时断食开始，以逐步增强忍耐力";

    public static String INFO_36_HOUR = "在过去，人们常常几天不吃东西，却活了下来，甚至茁壮成长；现在，普通人甚至不能不吃早餐，更不用说饿着肚子上床睡觉了\n\n" +
            "超过24小时断食后，你在断食状态下停留的时间越长，身体能量越匮乏，你的身体就越被迫触发长寿途径，这些途径有助于调动脂肪储存，促进干细胞，并通过自噬过程消耗老的细胞物质\n\n" +
            "一般来说，至少需要一天才能看到明显的自噬迹象，但你可以通过在开始断食前吃低碳水化合物、空腹运动和喝一些刺激自噬过程的草药茶来加快自噬的速度\n\n" +
            "实际上，断食36小时并不难：您只需在前一天晚上吃晚餐，上午、午餐或晚上不吃任何东西，以断食状态上床睡觉，第二天醒来，再断食几个小时，然后再开始进食\n\n" +
            "使断食更容易的东西是汽水、矿泉水、黑咖啡、绿茶和一些草药茶";

    public static String INFO_48_HOUR = "如果您已经达到断食36小时的目标，那么为什么不在整个48小时内断食呢\n\n" +
            "只有在第一个适应阶段，断食才是困难的。当你适应新的断食习惯后，事情就变得很容易了\n\n" +
            "一旦你的身体进入更深的酮症并激活自噬，你就会抑制饥饿，精神上感觉非常清醒，精力和注意力也更好\n\n" +
            "任何长时间的断食最困难的部分是在24小时左右。如果你能在第二天入睡并醒来，那么你已经准备好开始几天的断食了。你只需要克服最初的24小时障碍\n\n" +
            "饿着肚子睡觉听起来很可怕，但这是世界上大多数人每天都在做的事情。它能让你更深刻地思考自己的命运，更感激自己的食物";

    public static String INFO_72_HOUR = "脂肪断食是一个伟大的选择，对那些已经在酮症或想进入酮症的人来说，可以把它看作是激素的酮减肥法\n\n" +
            "如果你已经做了一段时间酮减肥，发现自己处于减肥期，那么它也适用于你\n\n" +
            "一般来说，你只需断食2-4天，但不要超过5天\n\n" +
            "你只在2-4天内从脂肪中摄取80-90%的热量\n\n" +
            "有些人限制每天摄入1000-1200卡路里的热量\n\n" +
            "其他人会在一天内将其分解成200-250卡路里的膳食";


    /**
     * Builds a fresh SimpleDateFormat from the pattern on every call, using the default locale and
     * time zone. An invalid pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException.
     */
    public static String getFormattedDate(long date, String format) {
        Date date2 = new Date(date);
        DateFormat dts = new SimpleDateFormat(format);
        String dateString = dts.format(date2);
        return dateString;
    }
    /**
     * Unlike the overload above, this one reuses the caller's formatter. For example, passing df2
     * gives the "dd/MM/yyyy" form.
     */
    public static String getFormattedDate(long milles, DateFormat df) {
       return  df.format(new Date(milles));

    }

    /**
     * getFastData uses this static as scratch space. After each call it points at the last entry
     * built, the custom one, and that same object is also in the returned list.
     */
    public static FastModel fastModel;

    /**
     * Returns eight new FastModel entries in a fixed order: 12, 16, 18, 24, 36, 48 and 72 hours,
     * then custom. Each call builds a new list, so callers never share entries between calls.
     */
    public static ArrayList<FastModel> getFastData() {
        ArrayList<FastModel> arrayList = new ArrayList<>();
        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_12HOURS);
        fastModel.setMessage(Constants.MESSAGE_12_HOUR);
        fastModel.setTitle(Constants.TITLE_12_HOUR);
        fastModel.setHourMille(HOUR_12_IN_MILLI);
        arrayList.add(fastModel);

        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_16HOURS);
        fastModel.setMessage(Constants.MESSAGE_16_HOUR);
        fastModel.setTitle(Constants.TITLE_16_HOUR);
        fastModel.setHourMille(HOUR_16_IN_MILLI);
        arrayList.add(fastModel);


        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_18HOURS);
        fastModel.setMessage(Constants.MESSAGE_18_HOUR);
        fastModel.setTitle(Constants.TITLE_18_HOUR);
        fastModel.setHourMille(HOUR_18_IN_MILLI);
        arrayList.add(fastModel);


        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_24HOURS);
        fastModel.setMessage(Constants.MESSAGE_24_HOUR);
        fastModel.setTitle(Constants.TITLE_24_HOUR);
        fastModel.setHourMille(HOUR_24_IN_MILLI);
        arrayList.add(fastModel);


        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_36HOURS);
        fastModel.setMessage(Constants.MESSAGE_36_HOUR);
        fastModel.setTitle(Constants.TITLE_36_HOUR);
        fastModel.setHourMille(HOUR_36_IN_MILLI);
        arrayList.add(fastModel);


        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_48HOURS);
        fastModel.setMessage(Constants.MESSAGE_48_HOUR);
        fastModel.setTitle(Constants.TITLE_48_HOUR);
        fastModel.setHourMille(HOUR_48_IN_MILLI);
        arrayList.add(fastModel);


        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_72HOURS);
        fastModel.setMessage(Constants.MESSAGE_72_HOUR);
        fastModel.setTitle(Constants.TITLE_72_HOUR);
        fastModel.setHourMille(HOUR_72_IN_MILLI);
        arrayList.add(fastModel);

        // The custom entry carries a duration of 0 because its length is not preset here.
        fastModel = new FastModel();
        fastModel.setTime(Constants.FAST_CUSTOME);
        fastModel.setMessage(Constants.MESSAGE_CUSTOM);
        fastModel.setTitle(Constants.TITLE_CUSTOM);
        fastModel.setHourMille(0);
        arrayList.add(fastModel);


        return arrayList;
    }


    /**
     * Builds 32 wheel entries for 0 to 31 days. Each entry's name is the day count n and its mille
     * is n × 86,400,000, so a selected index equals the number of days.
     */
    public static ArrayList<LoopViewModel> getDayList() {

        ArrayList<LoopViewModel> arrayList = new ArrayList<>();
        LoopViewModel loopViewModel = new LoopViewModel();
        loopViewModel.setName("0");
        loopViewModel.setMille(0);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("1");
        loopViewModel.setMille(86400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("2");
        loopViewModel.setMille(172800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("3");
        loopViewModel.setMille(259200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("4");
        loopViewModel.setMille(345600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("5");
        loopViewModel.setMille(432000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("6");
        loopViewModel.setMille(518400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("7");
        loopViewModel.setMille(604800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("8");
        loopViewModel.setMille(691200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("9");
        loopViewModel.setMille(777600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("10");
        loopViewModel.setMille(864000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("11");
        loopViewModel.setMille(950400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("12");
        loopViewModel.setMille(1036800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("13");
        loopViewModel.setMille(1123200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("14");
        loopViewModel.setMille(1209600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("15");
        loopViewModel.setMille(1296000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("16");
        loopViewModel.setMille(1382400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("17");
        loopViewModel.setMille(1468800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("18");
        loopViewModel.setMille(1555200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("19");
        loopViewModel.setMille(1641600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("20");
        loopViewModel.setMille(1728000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("21");
        loopViewModel.setMille(1814400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("22");
        loopViewModel.setMille(1900800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("23");
        loopViewModel.setMille(1987200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("24");
        loopViewModel.setMille(2073600000);
        arrayList.add(loopViewModel);
        // From here on the literals need the L suffix. 25 × 86,400,000 = 2,160,000,000 is larger
        // than Integer.MAX_VALUE (2,147,483,647), while the 24-day value, 2,073,600,000, still
        // fits in an int.
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("25");
        loopViewModel.setMille(2160000000L);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("26");
        loopViewModel.setMille(2246400000L);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("27");
        loopViewModel.setMille(2332800000L);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("28");
        loopViewModel.setMille(2419200000L);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("29");
        loopViewModel.setMille(2505600000L);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("30");
        loopViewModel.setMille(2592000000L);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("31");
        loopViewModel.setMille(2678400000L);
        arrayList.add(loopViewModel);
        return arrayList;
    }

    /**
     * Builds 24 wheel entries for 0 to 23 hours, with mille = n × 3,600,000. For example, entry 16
     * holds 57,600,000, the same as HOUR_16_IN_MILLI. As with getDayList, a selected index equals
     * the hour count.
     */
    public static ArrayList<LoopViewModel> getHoursList() {

        ArrayList<LoopViewModel> arrayList = new ArrayList<>();
        LoopViewModel loopViewModel = new LoopViewModel();
        loopViewModel.setName("0");
        loopViewModel.setMille(0);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("1");
        loopViewModel.setMille(3600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("2");
        loopViewModel.setMille(7200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("3");
        loopViewModel.setMille(10800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("4");
        loopViewModel.setMille(14400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("5");
        loopViewModel.setMille(18000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("6");
        loopViewModel.setMille(21600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("7");
        loopViewModel.setMille(25200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("8");
        loopViewModel.setMille(28800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("9");
        loopViewModel.setMille(32400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("10");
        loopViewModel.setMille(36000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("11");
        loopViewModel.setMille(39600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("12");
        loopViewModel.setMille(43200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("13");
        loopViewModel.setMille(46800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("14");
        loopViewModel.setMille(50400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("15");
        loopViewModel.setMille(54000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("16");
        loopViewModel.setMille(57600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("17");
        loopViewModel.setMille(61200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("18");
        loopViewModel.setMille(64800000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("19");
        loopViewModel.setMille(68400000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("20");
        loopViewModel.setMille(72000000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("21");
        loopViewModel.setMille(75600000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("22");
        loopViewModel.setMille(79200000);
        arrayList.add(loopViewModel);
        loopViewModel = new LoopViewModel();
        loopViewModel.setName("23");
        loopViewModel.setMille(82800000);
        arrayList.add(loopViewModel);


        return arrayList;
    }

    /**
     * Locale.US symbols make the decimal separator always "." whatever the device locale. "##0.00"
     * keeps at least one integer digit and exactly two decimals, so 0.5 gives "0.50" and 3.14159
     * gives "3.14". Rounding uses DecimalFormat's default HALF_EVEN mode.
     */
    public static String formateDouble(double value) {
        DecimalFormatSymbols symbols1 = DecimalFormatSymbols.getInstance(Locale.US);
        DecimalFormat dfs = new DecimalFormat("##0.00", symbols1);
        return dfs.format(value);
    }

    /**
     * Integer codes exposed to other classes. BEFORE_FAST, FAST_START and CANCEL_FAST have the
     * distinct values 0, 1 and 2, so they can be compared with ==.
     */
    public static int FAST_ACTIVITY_CODE_INSERT = 1001;
    public static int FAST_ACTIVITY_CODE_UPDATE = 2001;
    public static int BEFORE_FAST = 0;
    public static int FAST_START = 1;
    public static int CANCEL_FAST = 2;

    /**
     * Picks the pattern from the saved 24-hour preference: 13:05 formats as "13:05" with "HH:mm",
     * or as "01:05" plus the locale's PM marker with "hh:mm a".
     */
    public static String getTimeFormat() {
        if (AppPref.getIs24Hour(MyApplication.getInstance())) {
            return "HH:mm";
        }
        return "hh:mm a";
    }

    /**
     * Shows a two-wheel dialog for days and hours, starting at the positions last saved in
     * AppPref. Save stays disabled while both wheels are at index 0. On save the method stores
     * both selected indexes, then calls click with them, the current fast-timer-started flag, and
     * pos passed through unchanged.
     */
    public static void customWheelPickerDialog(Context context, int pos, ArrayList<LoopViewModel> dayList, ArrayList<LoopViewModel> hourList, final WheelPickerDialogClick click) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_weelpicker, null);
        builder.setView(view);

      final  LoopView wheelPicker0 = (LoopView) view.findViewById(R.id.wheelPicker);
       final LoopView wheelPicker1 = (LoopView) view.findViewById(R.id.wheelPicker2);
        final  LinearLayout save = (LinearLayout) view.findViewById(R.id.save);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.cancel);




        // Every item is made visible and looping is turned off before the start positions are set.
        // The wheel indexes line up with the list positions from getDayList and getHoursList.
        wheelPicker0.setItems(dayList);
        wheelPicker1.setItems(hourList);
        wheelPicker0.setItemsVisibleCount(dayList.size());
        wheelPicker1.setItemsVisibleCount(hourList.size());
 wheelPicker0.setNotLoop();
 wheelPicker1.setNotLoop();
        // Both start positions come from the indexes stored by the save handler below, so the
        // dialog reopens at the last saved choice.
        wheelPicker0.setInitPosition(AppPref.getDayIndexPos(MyApplication.getInstance()));
        wheelPicker1.setInitPosition(AppPref.getHourIndexPos(MyApplication.getInstance()));

        // A 0-day, 0-hour choice means no duration at all, so Save begins disabled in that case.
        // Any other combination enables it.
        if(wheelPicker0.getInitPositon()==0&&wheelPicker1.getInitPositon()==0){
            save.setEnabled(false);
        }else {
            save.setEnabled(true);
        }

        // Both wheels run the same check because a change on either wheel can move the pair to 0
        // and 0, or away from it.
        wheelPicker0.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(wheelPicker0.getSelectedItem()==0&&wheelPicker1.getSelectedItem()==0){
                    save.setEnabled(false);
                }else {
                    save.setEnabled(true);
                }
            }
        });
        wheelPicker1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(wheelPicker0.getSelectedItem()==0&&wheelPicker1.getSelectedItem()==0){
                    save.setEnabled(false);
                }else {
                    save.setEnabled(true);
                }
            }
        });


        // getWindow is only called after show, when the dialog's window exists. The transparent
        // background lets the inflated layout's own background show in place of the default dialog
        // frame.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indexes are stored before the callback runs, so anything the callback does
                // that reopens this dialog starts from the new choice.
                AppPref.setDayIndexPos(MyApplication.getInstance(),wheelPicker0.getSelectedItem());
                AppPref.setHourIndexPos(MyApplication.getInstance(),wheelPicker1.getSelectedItem());
                // Both branches make the same call and differ only in the third argument, which
                // mirrors AppPref's fast-timer-started flag.
                if(AppPref.getIsFastTimerStart(MyApplication.getInstance())){
                    click.getWheelSelectedItem(wheelPicker0.getSelectedItem(), wheelPicker1.getSelectedItem(), true, pos);
                }else {
                    click.getWheelSelectedItem(wheelPicker0.getSelectedItem(), wheelPicker1.getSelectedItem(), false, pos);
                }
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog: nothing is saved and the callback is not called.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Adds a leading zero when the decimal text is one character long, so 7 gives "07" and 12
     * stays "12". A negative value such as -5 is already two characters and comes back as "-5".
     */
    public static String setFormattedTime(long value) {
        if (Long.toString(value).length() == 1) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    /**
     * Shows day, full month name, year and weekday, then a 24-hour time down to milliseconds, all
     * in the default locale.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT_DATE_TIME = new SimpleDateFormat("dd, MMMM, yyyy,EEE - HH:mm:ss.SSS a");

    /**
     * Calling this with a null time throws NullPointerException, because time.equals is called
     * first. Any label that matches none of the presets, including FAST_CUSTOME, falls through to
     * TITLE_CUSTOM.
     */
    public static String getFastFromTime(String time){
        if (time.equals(Constants.FAST_12HOURS)) {
            return Constants.TITLE_12_HOUR;
        } else if (time.equals(Constants.FAST_16HOURS)) {
            return Constants.TITLE_16_HOUR;
        } else if (time.equals(Constants.FAST_18HOURS)) {
            return Constants.TITLE_18_HOUR;
        } else if (time.equals(Constants.FAST_24HOURS)) {
            return Constants.TITLE_24_HOUR;
        } else if (time.equals(Constants.FAST_36HOURS)) {
            return Constants.TITLE_36_HOUR;
        } else if (time.equals(Constants.FAST_48HOURS)) {
            return Constants.TITLE_48_HOUR;
        } else if (time.equals(Constants.FAST_72HOURS)) {
            return Constants.TITLE_72_HOUR;
        }else
        {
            return Constants.TITLE_CUSTOM;
        }




    }

    /**
     * Uses the same chain of matches as getFastFromTime, but unmatched labels, FAST_CUSTOME among
     * them, get an empty string instead of a fallback text.
     */
    public  static String getInfoFromTime(String time){
        if (time.equals(Constants.FAST_12HOURS)) {
            return Constants.INFO_12_HOUR;
        } else if (time.equals(Constants.FAST_16HOURS)) {
            return Constants.INFO_16_HOUR;
        } else if (time.equals(Constants.FAST_18HOURS)) {
            return Constants.INFO_18_HOUR;
        } else if (time.equals(Constants.FAST_24HOURS)) {
            return Constants.INFO_24_HOUR;
        } else if (time.equals(Constants.FAST_36HOURS)) {
            return Constants.INFO_36_HOUR;
        } else if (time.equals(Constants.FAST_48HOURS)) {
            return Constants.INFO_48_HOUR;
        } else if (time.equals(Constants.FAST_72HOURS)) {
            return Constants.INFO_72_HOUR;
        }else
        {
            return "";
        }
    }

    /**
     * The title is both the heading text and the key passed to getInfoFromTime. Only a FAST_*
     * preset label gets a body text; any other title, such as FAST_CUSTOME, shows an empty
     * message.
     */
    public static void setupInfodialog(String title,Context context){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_info,null);
        builder.setView(view);
        LinearLayout close=(LinearLayout) view.findViewById(R.id.close);
        TextView infomessage=(TextView) view.findViewById(R.id.infomessage);
        TextView toptext=(TextView) view.findViewById(R.id.toptext);

        toptext.setText(title);
        infomessage.setText(getInfoFromTime(title));
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dividing by the kilograms-per-pound factor turns kilograms into pounds, so 1 kg gives about
     * 2.20462 lb. This is the inverse of lbtoKg below.
     */
    public static double kgtoLb(double value){

        return value/0.45359237;
    }
    /**
     * Multiplies by the factor, so 10 lb gives 4.5359237 kg.
     */
    public static double lbtoKg(double value){
        //1 pound = 0.45359237 kilogram
        return value* 0.45359237;
    }

    /**
     * These key strings match their own field names.
     */
    public static final String REQUEST_CODE_ALARM_NAME = "REQUEST_CODE_ALARM_NAME";
    public static final String REQUEST_CODE_ALARM_NAME_ID = "REQUEST_CODE_ALARM_NAME_ID";
    public static final int REQUEST_CODE_REMIND_24 = 1124;
    public static final String DEFAULT_NOTIFICATION_DETAIL_TEXT = "开始追踪你的断食时间！";

    public static final int REQUEST_CODE_REMIND_3 = 1103;
    public static final int REQUEST_CODE_ALARM_ID = 11104;
    public static final int REQUEST_CODE_SET_ALARM = 1111;


    public static final String BACKGROUND_MUSIC_FROM_FILE = "BACKGROUND_MUSIC_FROM_FILE";
    public static final int SETTING = 3001;


    /**
     * The array holds a single colour, built with the charting library's ColorTemplate.rgb helper.
     */
    public static final int[] CUSTOM_COLORS = {
    ColorTemplate.rgb("#895dd1")
    };
}
