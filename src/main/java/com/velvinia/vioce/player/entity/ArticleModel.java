/*
 * Holds article list items and two static factories that build sample lists of them. Each item
 * carries an image URL, a headline, a summary text, a time string and a relative text-file path.
 * getData returns ten fully filled entries whose paths run from a1/t1.txt to a1/t10.txt. getData2
 * returns thirty entries that set only the path, from b2/t1.txt to b2/t30.txt. Every item reports
 * view type 0 through the adapter library's multi-item interface.
 */
package com.velvinia.vioce.player.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses public mutable fields with no getters. Serializable lets an instance go through Java
 * serialization, which works here because every field is a String.
 */
public class ArticleModel implements MultiItemEntity, Serializable {
    /**
     * Headline text, passed as the second constructor argument.
     */
    public String title;
    /**
     * Image URL for getData entries, passed as the first constructor argument.
     */
    public String img;
    /**
     * Relative path of the entry's text file, such as a1/t3.txt; it is the only field that
     * getData2 fills.
     */
    public String filePath;
    /**
     * Summary text, which may contain line breaks, as in the third getData entry.
     */
    public String title2;
    /**
     * Every entry built by the two factories sets this to an empty string.
     */
    public String time;

    /**
     * The argument order (img, title, title2, time, filePath) differs from the field order, so
     * callers must follow this signature. References are stored as given, with no null check.
     */
    public ArticleModel(String img, String title, String title2, String time, String filePath) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.time = time;
        this.filePath = filePath;
    }

    /**
     * The constant 0 puts every ArticleModel in one view type, shared with any other entity whose
     * getItemType also returns 0.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Builds a new ArrayList on every call, so a caller can change the result without affecting
     * later calls. Entries keep insertion order, with index 0 holding a1/t1.txt.
     */
    public static List<ArticleModel> getData() {
        List<ArticleModel> data = new ArrayList<>();
        // Each entry passes an image URL, a headline, a summary, an empty time and a path. The
        // list index plus one equals the number in the path, so index 4 holds a1/t5.txt.
        data.add(new ArticleModel(
                "https://p5.itc.cn/images01/20230525/9648f38c0578414193c1e07a5007454b.png",
                "手机投屏到电视的5种方法，超级简单一看就会",
                "现在是智能手机的时代，大家出门都是手机不离身的，我们在使用手机的时候经常会遇到这样的一个问题，就是我们在玩手机或者看视频的时候，都想把手机里的画面投到电视上来看，这样子可以使我们更加清楚地看到屏幕上的内容，那么在使用电视投屏功能的时候，需要哪些步骤呢？相信很多人都不知道该如何操作。",
                "", "a1/t1.txt"
        ));
        data.add(new ArticleModel("https://pics4.baidu.com/feed/0bd162d9f2d3572cdb5a6d6f1f68672b63d0c355.jpeg@f_auto?token=3f0d2c8324d21c2aebe75d6ced245f14",
                "手机投屏电脑怎么投屏？分享好用的四种投屏方法！",
                "有朋友在问关于手机投屏到电脑的方法，本文就给大家总结整理了四种方法，其实这些都是很简单的，那么接下来就话不多说，来教教大家怎么操作吧。", "", "a1/t2.txt"
        ));
        // This summary is joined from string literals, so its numbered steps are separated by
        // pairs of newline characters.
        data.add(new ArticleModel("https://www.bijienetworks.com/wp-content/uploads/2023/10/Pasted-21.png",
                "投屏-电脑投屏电视的四种方法，你都用过吗？",
                "1.电脑和电视用HDMI数据线连接\n" +
                        "\n" +
                        "首先电脑和电视需要用一根HDMI接口连接，把对应的HDMI接口，电脑和电视连接好就行。\n" +
                        "\n" +
                        "2.设置信号源\n" +
                        "\n" +
                        "电脑和电视用HDMI数据线连接好之后，就可以用遥控器切换信号源，之后选择HDMI1接口，最后电视插入的那个HDMI接口即可，就可以把电脑屏幕投屏到电视上了。",
                "", "a1/t3.txt"
                ));
        data.add(new ArticleModel(
                "https://pics7.baidu.com/feed/4e4a20a4462309f797cc253c541d5effd7cad618.png@f_auto?token=57829a772eed73de5566db461e906b1d",
                "手机怎么投屏？分享3种方法解决投屏困扰",
                "在使用手机观看视频的过程中，有时候需要将手机的屏幕投屏到更大屏幕的设备上进行观看，今天来分享3种可以解决手机投屏困扰的方法。",
                "", "a1/t4.txt"
        ));
        // This summary ends with two newline characters, which stay in title2 as stored.
        data.add(new ArticleModel("https://pics5.baidu.com/feed/6609c93d70cf3bc74b1ec9218e7ee6adcc112a6f.jpeg@f_auto?token=ef74bb503774ac107cf39051aae21c87",
                "掌握三种方式，手机成功投屏到电视",
                "第一：使用无线投屏功能（Wi-Fi）：许多智能电视和流媒体设备支持无线投屏功能，例如Google Chromecast、Apple TV、Roku等。请确保您的电视和手机连接在同一Wi-Fi网络上。然后，在您的手机上滑动下拉菜单或进入设置，并找到\"投屏\"或\"镜像\"选项。选择您要投屏到的电视设备，手机屏幕内容将在电视上显示。\n\n",
                "", "a1/t5.txt"));
        // The blank line inside this summary comes from an embedded newline pair.
        data.add(new ArticleModel("https://pics1.baidu.com/feed/8d5494eef01f3a29d3271a6d65b61e3b5e607cc1.jpeg@f_auto?token=491490b710008477e9985ba5493cdc87",
                "2招轻松搞定手机投屏到电视，安卓苹果都可以，看看哪个适合你？",
                "随着科学技术的不断发展，人们的生活方式也发生了翻天覆地的变化。\n\n在十几年前，如果我们想要追剧或者看综艺，一般只能用电视观看。而现在，随着智能手机的出现，人们观看视频的方式已经不再局限于电视了。", "",
                "a1/t6.txt"));
        data.add(new ArticleModel("https://pics0.baidu.com/feed/e61190ef76c6a7ef6c659cadd1bf125bf2de664d.jpeg@f_auto?token=289fb39d7163bec8ef5c718a46f5c58f",
                "手机如何投屏到电视上？教你三种方法！操作简单一学就会",
                "怎样把手机内容投屏到电视上？让我们看视频，追剧更清晰更有视觉享受！不知道的赶快看过来，一分钟就学会，一键操作就OK，眼睛再也不累了！", "", "a1/t7.txt"
        ));
        data.add(new ArticleModel(
                "https://www.bijienetworks.com/wp-content/uploads/2020/06/person-holding-game-pads-1174746-768x512.jpg",
                "四种方法教你把手机投屏到电视上",
                "手机无线投屏其实是一项看似很小，但十分有用的功能，它能把我们普通6英寸左右的手机屏幕，投屏到55英寸甚至是65英寸的电视上使用，极大的满足了我们的视觉。不管是打游戏、看视频还是跟家人一起分享出游的照片，投屏到电视比看手机要来得更爽。今天我就教大家三种手机投屏到电视的方式。",
                "", "a1/t8.txt"));
        data.add(new ArticleModel("https://mmbiz.qpic.cn/sz_mmbiz_jpg/eFAp5Jaqx6LiaBNJBFuApNmqXTXUFo2ibicyMgxvJbWrYFe1yXv5WLmPwBiaYaLfClwoc14JFaiacxhYfvNBTR9OULg/640?wx_fmt=jpeg&wxfrom=5&wx_lazy=1&wx_co=1",
                "投屏会留下记录吗？",
                "在这个唯物论世界里，只要发生过，就有记录。就算是大脑里的一闪而过的想法，它曾经出现过，也都有记录，我们经常会突然觉得这事好像我见过，想过一样，就是这个意思。",
                "", "a1/t9.txt"
        ));
        data.add(new ArticleModel("https://p3.itc.cn/images01/20210823/c978b1c0be2644bb821ca638a26c841f.jpeg",
                "教你三种手机投屏方法，简单又好用！ ",
                "随着科技的发展，手机的功能越来越强大了，很多事情都可以使用手机去完成了。",
                "", "a1/t10.txt"
        ));
        // The returned list always holds exactly ten entries.
        return data;
    }

    /**
     * Returns a new list of thirty path-only entries. Image, headline, summary and time are all
     * empty strings, so only filePath tells one entry from another.
     */
    public static List<ArticleModel> getData2() {
        List<ArticleModel> data = new ArrayList<>();
        data.add(new ArticleModel("", "", "", "", "b2/t1.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t2.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t3.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t4.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t5.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t6.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t7.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t8.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t9.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t10.txt"));

        // Numbering continues from t11 to t30 in order, so list index i holds b2/t(i+1).txt, for
        // example index 29 holds b2/t30.txt.
        data.add(new ArticleModel("", "", "", "", "b2/t11.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t12.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t13.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t14.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t15.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t16.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t17.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t18.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t19.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t20.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t21.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t22.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t23.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t24.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t25.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t26.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t27.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t28.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t29.txt"));
        data.add(new ArticleModel("", "", "", "", "b2/t30.txt"));
        return data;
    }
}
