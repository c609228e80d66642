/*
 * Static helpers for a loan app, grouped loosely by theme: reading age and sex digits from an
 * identity number, filtering and suffixing product, term and money lists for display, loan
 * interest arithmetic, path and file I/O, content-URI lookups, a fixed home menu, an analytics
 * event, and a week strip of labels. The class holds no state apart from one constant, so every
 * call stands alone. A few methods chain: fillProductPinyin writes the pinyin field that
 * filterProducts later searches, createParentDirs goes through createParentDirsWithOverwrite to
 * getParentPath and deleteRecursively, and openInputStream checks isExistingFile before opening.
 */
package com.iot.glb.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.iot.glb.bean.BillProduct;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.DefaultDate;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.Money;
import com.iot.glb.bean.Product;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything here is static, so the class is only ever used through its type name.
 */
@SuppressLint("NewApi")
public class FileUtil {
	
	/**
	 * The last occurrence of this separator marks the extension in getFileBaseName and
	 * getFileExtension.
	 */
	public static final String EXTENSION_SEPARATOR = ".";
	
	
	
	
	/**
	 * 获得年龄  通过身份证
	 * "1234567890123456789"
	 * @param IDCard
	 * @return
	 */
	public static int getAgeByIdCard(String IDCard) {
		String dates = "";

		int year = 0;

		int sCardNum = 0;

		// Characters at index 6 to 9 are parsed as a year, so the input must have at least 10
		// characters there and they must be digits, or substring or parsing throws.
		dates = IDCard.substring(6, 10);

		Calendar date = Calendar.getInstance();
		year = date.get(Calendar.YEAR);
		// Only years are subtracted and the month and day are ignored, so a year of 1990 in the
		// current year 2024 gives 34 whatever the birthday.
		sCardNum = year - Integer.valueOf(dates).intValue();
		return sCardNum;
	}

	/**
	 * 获得性别  通过身份证
	 * "1234567890123456789"
	 * @param certificateNo
	 * @return
	 */
	public static String getSexByIdCard(String certificateNo) {
		String sex = "男";
		// Index 16 must hold a digit: even gives "女", odd keeps the default "男". Shorter input
		// throws StringIndexOutOfBoundsException.
		if (Integer.parseInt(certificateNo.substring(16, 17)) % 2 == 0) {
			sex = "女";
		}
		return sex;
	}

	/**
	 * 过滤匹配到的产品 
	 * @param listBankBException
	 * @param keyWord
	 */
	public static List<BillProduct> filterProducts(
			List<BillProduct> listBankBException, String keyWord) {
		List<BillProduct> list = null;

		// A null or empty list yields a new empty list, while an empty keyword returns the
		// caller's own list instance rather than a copy.
		if ((listBankBException == null) || (listBankBException.size() == 0))
			return new ArrayList<BillProduct>();
		else if (TextUtils.isEmpty(keyWord)) {
			return listBankBException;
		}
		list = new ArrayList<BillProduct>();

		for (BillProduct bank : listBankBException) {
			// Four fields are tried in order (pinyin, orgname, keywords, orgid), each against both
			// the lowercased and the raw keyword; the else-if chain adds a product at most once.
			// When pinyin was filled by fillProductPinyin it is one character long, so that branch
			// only matches a one-character keyword.
			if ((!TextUtils.isEmpty(bank.getPinyin()))
					&& ((bank.getPinyin().indexOf(keyWord.toLowerCase()) != -1) || (bank
							.getPinyin().indexOf(keyWord) != -1)))
				list.add(bank);
			else if ((!TextUtils.isEmpty(bank.getOrgname()))
					&& ((bank.getOrgname().indexOf(keyWord.toLowerCase()) != -1) || (bank
							.getOrgname().indexOf(keyWord) != -1))) {
				list.add(bank);
			} else if ((!TextUtils.isEmpty(bank.getKeywords()))
					&& ((bank.getKeywords().indexOf(keyWord.toLowerCase()) != -1) || (bank
							.getKeywords().indexOf(keyWord) != -1))) {
				list.add(bank);
			} else if ((!TextUtils.isEmpty(bank.getOrgid()))
					&& ((bank.getOrgid().indexOf(keyWord.toLowerCase()) != -1) || (bank
							.getOrgid().indexOf(keyWord) != -1))) {
				list.add(bank);
			}
		}

		return list;
	}

	/**
	 * @param listBankBException
	 * @return
	 */
	public static List<BillProduct> fillProductPinyin(
			List<BillProduct> listBankBException) {
		List<BillProduct> list = null;

		// Null or empty input returns null, not an empty list.
		if ((listBankBException == null) || (listBankBException.size() == 0))
			return list;
		list = listBankBException;

		// Products are changed in place and the same list is returned; an empty orgname leaves
		// that product's pinyin untouched.
		for (BillProduct bank : list) {
			if (!TextUtils.isEmpty(bank.getOrgname())) {
				bank.setPinyin(getPinyinInitial(bank.getOrgname()));
			}
		}
		return list;
	}

	/**
	 * @param orgname
	 * @return
	 */
	public static String getPinyinInitial(String orgname) {
		String pingyinInitial = "";

		// "#" stands in both for an empty name and for a name the converter turns into an empty
		// string; otherwise only the first character of the converted initials is kept.
		if (TextUtils.isEmpty(orgname)) {
			pingyinInitial = "#";

			return pingyinInitial;
		}

		String pinyinSpell = ChineseCharToEn.toPinyinInitials(orgname);

		if (TextUtils.isEmpty(pinyinSpell)) {
			pingyinInitial = "#";
		} else {
			pingyinInitial = pinyinSpell.charAt(0) + "";
		}
		return pingyinInitial;
	}
	
	/**
	 * 排除默认选项 拼接字符串
	 * @param codes
	 * @return
	 */
	public static String joinCodesExcludingDefaults(List<Integer> codes) {
		if(codes == null || codes.size() == 0) {
			// 输入为空时给一个空字符串
			return "";
		}
		
		// 从小到大排序
		Collections.sort(codes);
		StringBuilder sb = new StringBuilder();
		
		for(Integer code : codes) {
			// Codes 0, 1 and 2 are dropped. For [5, 1, 3] the sorted list [1, 3, 5] builds "3$5$",
			// and the trailing "$" is then cut to give "3$5".
			if ((code == 0) || (code == 1) || (code == 2)) {
				continue;
			}
			sb.append(code).append("$");
		}
		
		// If every code was dropped the builder is empty and "" is returned instead of deleting a
		// character from it.
		return sb.toString().length() < 1 ? "" : sb.deleteCharAt(sb.toString().length() - 1).toString();
	}

	/**
	 * 验证身份证65岁以下
	 * @param certificateNo
	 * @return
	 */
	public static boolean isAgeWithin65(String certificateNo) {
		String dates = "";

		int sCardNum = 0;

		dates = certificateNo.substring(6, 10);
		Calendar date = Calendar.getInstance();

		int year = Integer.valueOf(dates);

		sCardNum = date.get(Calendar.YEAR) - year;

		// An age of exactly 65 passes. A birth year later than the current year is rejected, which
		// the age test alone would let through because the difference is negative.
		if ((sCardNum > 65) || (year > date.get(Calendar.YEAR))) {
			return false;
		}
		return true;
	}

	/**
	 * 验证身份证60岁以下
	 * @param certificateNo
	 * @return
	 */
	public static boolean isAgeWithin60(String certificateNo) {
		String dates = "";

		int sCardNum = 0;

		dates = certificateNo.substring(6, 10);
		Calendar date = Calendar.getInstance();
		int year = Integer.valueOf(dates);
		sCardNum = date.get(Calendar.YEAR) - year;

		// Same rule as isAgeWithin65 with 60 as the limit: a difference of 60 returns true and 61
		// returns false.
		if ((sCardNum > 60) || (year > date.get(Calendar.YEAR))) {
			return false;
		}
		return true;
	}

	/**
	 * @param playMonthTag
	 * @param str
	 * @return
	 */
	public static int indexOfString(String[] playMonthTag, String str) {
		// A result of 0 means a match at index 0, no match, or null input, so callers cannot tell
		// these apart.
		int index = 0;

		if ((playMonthTag == null) || (str == null))
			return index;
		for (int i = 0; i < playMonthTag.length; i++) {
			// Only str is trimmed; array entries are compared as they stand, and the first equal
			// entry wins.
			if (str.trim().equals(playMonthTag[i])) {
				index = i;

				break;
			}
		}
		return index;
	}

	/**
	 * @param termindex
	 * @return
	 */
	public static int getMonthsForTermIndex(int termindex) {
		int number = 0;
		// Term index maps to months: 0→3, 1→6, 2→12, 3→24, 4→36; any other index gives 0.
		switch (termindex) {
		case 0:
			number = 3;
			break;
		case 1:
			number = 6;
			break;
		case 2:
			number = 12;
			break;
		case 3:
			number = 24;
			break;
		case 4:
			number = 36;
			break;
		}

		return number;
	}

	/**
	 * @param rateitem
	 * @return
	 */
	public static ArrayList<InterestList> appendRateUnit(
			ArrayList<InterestList> rateitem, Product product) {
		ArrayList<InterestList> ratlist = null;

		// Null items or a null product return null.
		if ((rateitem == null) || (product == null))
			return ratlist;
		ratlist = new ArrayList<InterestList>();

		// A ratetype of "2" selects the day suffix "天"; null or any other value selects the month
		// suffix "个月".
		String monthStr = product.getRatetype() == null ? "个月"
				: (("2".equals(product.getRatetype())) ? "天" : "个月");

		for (InterestList r : rateitem) {
			// New items are built so the input list is left unchanged; only creditdate,
			// monthinterest and type are copied.
			InterestList ratitem = new InterestList();

			ratitem.setCreditdate(r.getCreditdate() + monthStr);
			ratitem.setMonthinterest(r.getMonthinterest());
			ratitem.setType(r.getType());
			ratlist.add(ratitem);
		}

		return ratlist;
	}

	/**
	 * @param reat
	 * @return
	 */
	public static ArrayList<InterestList> appendMonthUnit(
			ArrayList<InterestList> reat) {
		ArrayList<InterestList> ratlist = null;

		// Unlike appendRateUnit, the month suffix is always used here, because no product is
		// consulted.
		if (reat == null)
			return null;
		ratlist = new ArrayList<InterestList>();
		for (InterestList r : reat) {
			InterestList ratitem = new InterestList();

			ratitem.setCreditdate(r.getCreditdate() + "个月");
			ratitem.setMonthinterest(r.getMonthinterest());
			ratitem.setType(r.getType());
			ratlist.add(ratitem);
		}

		return ratlist;
	}

	/**
	 * @param data
	 * @return
	 */
	public static ArrayList<DefaultDate> appendMonthUnitToDates(
			ArrayList<DefaultDate> data) {
		ArrayList<DefaultDate> termlist = null;

		if (data == null)
			return null;
		termlist = new ArrayList<DefaultDate>();
		for (DefaultDate d : data) {
			// Only creditdate is carried into the new DefaultDate; other fields stay at their
			// defaults.
			DefaultDate da = new DefaultDate();
			da.setCreditdate(d.getCreditdate() + "个月");

			termlist.add(da);
		}
		return termlist;
	}

	/**
	 * @param data
	 * @return
	 */
	public static ArrayList<DefaultDate> appendMonthUnitWithinOption(
			ArrayList<DefaultDate> data) {
		ArrayList<DefaultDate> termlist = null;

		if (data == null)
			return null;
		termlist = new ArrayList<DefaultDate>();
		for (DefaultDate d : data) {
			DefaultDate da = new DefaultDate();
			// Only the exact value "1" becomes "1个月内"; "12" and every other value get the plain
			// month suffix.
			if ("1".equals(d.getCreditdate()))
				da.setCreditdate(d.getCreditdate() + "个月内");
			else {
				da.setCreditdate(d.getCreditdate() + "个月");
			}
			termlist.add(da);
		}
		return termlist;
	}

	/**
	 * @param moneyType
	 * @param item
	 * @return
	 */
	public static ArrayList<Money> appendMoneyUnit(ArrayList<Money> item,
			int moneyType) {
		ArrayList<Money> money = null;

		if (item == null)
			return money;
		String moneyUnit = "";

		// moneyType 1 appends "万", 2 appends "元", and any other value leaves the number bare. Only
		// the money field is copied into the new objects.
		if (moneyType == 1)
			moneyUnit = "万";
		else if (moneyType == 2)
			moneyUnit = "元";
		else {
			moneyUnit = "";
		}
		money = new ArrayList<Money>();
		for (Money m : item) {
			Money mone = new Money();

			mone.setMoney(m.getMoney() + moneyUnit);

			money.add(mone);
		}

		return money;
	}

	/**
	 * @param interests
	 * @param product
	 * @return
	 */
	public static String buildCreditDateRange(
			ArrayList<InterestList> interests, Product product) {
		String s = "";

		// Null input returns null, an empty list returns "", one entry gives a single term, and
		// two or more give a range.
		if ((interests == null) || (product == null))
			return null;
		if (interests.size() == 1) {
			s = product.getRatetype() == null ? interests.get(0)
					.getCreditdate()
					+ "个月"
					: ("2".equals(product.getRatetype())) ? interests.get(0)
							.getCreditdate() + "天" : interests.get(0)
							.getCreditdate()
							+ "个月";
		} else if (interests.size() >= 2) {
			// The range spans the first and last entries in list order, not the minimum and
			// maximum. Entries 3, 6, 12 with ratetype null give "3-12个月".
			s = s + interests.get(0).getCreditdate() + "-"
					+ interests.get(interests.size() - 1).getCreditdate();

			s = product.getRatetype() == null ? s + "个月"
					: ("2".equals(product.getRatetype())) ? s + "天" : s + "个月";
		}

		return s;
	}

	/**
	 * @param amount
	 * @param num
	 * @param rate
	 * @return
	 */
	public static double sumDecreasingInterest(double amount, int num,
			double rate) {
		double i = 0.0D;
		// The principal is repaid in equal parts, and each period's interest is charged on what is
		// still owed. For amount 1200, num 3, rate 1: c = 400, and the interest is 12 + 8 + 4 =
		// 24. With num 0 the loop never runs and 0.0 is returned.
		double c = amount / num;

		for (int j = 0; j < num; j++) {
			i += (amount - j * c) * rate / 100.0D;
		}

		return i;
	}

	/**
	 * @param amount
	 * @param num
	 * @param rate
	 * @return
	 */
	public static double totalFlatInterest(double amount, int num, double rate) {
		// Flat interest is always on the full amount: 1200 at rate 1 over 3 periods gives 36,
		// against 24 from sumDecreasingInterest.
		return amount * rate * num / 100.0D;
	}

	/**
	 * @param paymentinterest
	 * @param sumcapital
	 * @param num
	 * @return
	 */
	public static double calculateAverage(double paymentinterest,
			double sumcapital, double num) {
		// Per-period payment is total interest plus principal divided by the period count; a num
		// of 0 yields Infinity or NaN as double division does.
		return (paymentinterest + sumcapital) / num;
	}

	/**
	 * @param countries
	 * @param keyword
	 * @return
	 */
	public static ArrayList<Country> filterCountries(
			ArrayList<Country> countries, String keyword) {
		ArrayList<Country> filterCountries = new ArrayList<Country>();
		// countries and keyword must not be null. A country is kept when its name or pingyin
		// contains the keyword; matching is case-sensitive.
		for (Country country : countries) {
			if (country.getName().indexOf(keyword) == -1
					&& country.getPingyin().indexOf(keyword) == -1) {
				continue;
			}
			filterCountries.add(country);
		}

		return filterCountries;
	}

	/**
	 * 将 bytes[] 保存为文件。
	 * 
	 * @param bytes
	 *            字节数组
	 * @param savePath
	 *            要保存的文件路径
	 */
	public static void saveBytesToFile(byte[] bytes, String savePath) {
		// 创建要保存的文件对象。
		File targetFile = new File(savePath);
		// savePath must include a directory part, since getParentFile returns null for a bare
		// name.
		if (!targetFile.getParentFile().exists()) {
			System.out.println("目标文件所在目录不存在，准备创建它！");
			if (!targetFile.getParentFile().mkdirs()) {// 判断有没有父路径，就是判断文件整个路径是否存在。
				System.out.println("创建目标文件所在目录失败！");
			}
		}
		try {
			// 创建文件。
			if (targetFile.createNewFile()) {// 目标文件不存在，那就创建文件。
				System.out.println("创建单个文件成功！");
			} else {// 目标文件已存在，还没必须覆盖。如果是真的想覆盖，先删除
				System.out.println("创建单个文件失败！");
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("创建单个文件失败！" + e.getMessage());
		}
		FileOutputStream fos;
		// Write failures are printed and swallowed, so the caller gets no signal that saving
		// failed.
		try {
			fos = new FileOutputStream(targetFile);
			fos.write(bytes);
			// 刷新输出流，确保内存中所有的数据都写入到了文件中
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拷贝 Resource 下的 Raw 文件到指定路径。
	 * 
	 * @param rawResourceId
	 *            R.raw.xxx
	 * @param phoneFilePath
	 *            保存的文件路径
	 * @param context
	 * @return boolean true 表示保存成功
	 */
	public static boolean copyRawResourceToFile(int rawResourceId,
			String phoneFilePath, Context context) {
		// The path must contain "/"; without one, substring(0, -1) throws here, outside the try,
		// and the exception reaches the caller.
		File file = new File(phoneFilePath.substring(0,
				phoneFilePath.lastIndexOf("/")));
		if (!file.exists())
			file.mkdirs();
		try {
			InputStream inputStream = context.getResources().openRawResource(
					rawResourceId);
			FileOutputStream fileOutputStream = new FileOutputStream(
					phoneFilePath);

			byte[] buffer = new byte[1024];
			int count = 0;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((count = inputStream.read(buffer)) > 0)
				fileOutputStream.write(buffer, 0, count);

			fileOutputStream.close();
			inputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 读取文件内容,加入到字符串，并按行添加换行符
	 * 
	 * @param strFilePath
	 * @return StringBuilder
	 */
	public static StringBuilder readFileToString(String strFilePath) {
		File file = new File(strFilePath);
		BufferedReader buff = null;
		// 每行内容
		String strline = "";
		// 字符串内容
		StringBuilder strcontent = new StringBuilder("");

		// A missing path or a directory returns null rather than an empty builder.
		if ((file == null) || (!file.isFile())) {
			strcontent = null;
			return strcontent;
		}
		try {
			buff = new BufferedReader(new FileReader(file));
			while ((strline = buff.readLine()) != null) {
				// Lines are joined with "\r\n", and no separator is added while the builder is
				// still empty, so leading empty lines contribute nothing and there is no trailing
				// separator.
				if (!strcontent.toString().equals("")) {
					strcontent.append("\r\n");
				}
				strcontent.append(strline);
			}

			buff.close();
		} catch (IOException e) {
			// I/O failures are rethrown unchecked, so callers see either a result or a
			// RuntimeException.
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			if (buff != null) {
				try {
					buff.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				}
			}
		}
		return strcontent;
	}

	/**
	 * 将字符串数据直接写入文件,可追加或覆盖
	 * 
	 * @param filePath
	 *            文件路径
	 * @param strcontent
	 *            内容
	 * @param append
	 *            是否追加
	 * @return boolean
	 */
	public static boolean writeStringToFile(String filePath, String strcontent,
			boolean append) {
		// The method always returns true when it returns; every failure is thrown as a
		// RuntimeException. append decides whether FileWriter adds to the file or replaces it.
		boolean bln = true;
		FileWriter writer = null;

		try {
			writer = new FileWriter(filePath, append);
			writer.write(strcontent);
			writer.close();
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				}
			}
		}
		return bln;
	}

	/**
	 * 将文件流写入文件
	 * 
	 * @param filePath
	 * @param stream
	 * @return boolean
	 */
	public static boolean writeStreamToFile(String filePath, InputStream stream) {
		boolean bln = true;
		OutputStream os = null;
		try {

			// The parent directory must already exist, or FileNotFoundException is rethrown
			// unchecked.
			os = new FileOutputStream(filePath);
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			while ((bytesRead = stream.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			// The caller's input stream is closed here too, but only once the output stream was
			// opened; if opening the output fails, the input stays open.
			if (os != null) {
				try {
					os.close();
					stream.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				}
			}
		}

		return bln;
	}

	/**
	 * 读取文件内容，按行加入到文件list中
	 * 
	 * @param strFilePath
	 * @return List<String>
	 */
	public static List<String> readFileLines(String strFilePath) {
		File file = new File(strFilePath);
		BufferedReader buff = null;
		// 每行内容
		String strline = "";
		// 字符串内容
		List<String> lsttmp = new ArrayList<String>();

		// A missing path or a directory returns null; an empty file returns an empty list. Lines
		// are stored without their terminators.
		if ((file == null) || (!file.isFile())) {
			lsttmp = null;
			return lsttmp;
		}
		try {
			buff = new BufferedReader(new FileReader(file));
			while ((strline = buff.readLine()) != null) {
				lsttmp.add(strline);
			}
			buff.close();
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			if (buff != null) {
				try {
					buff.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				}
			}
		}
		return lsttmp;
	}

	/**
	 * 将字符串数组直接写入文件
	 * 
	 * @param filePath
	 *            路径地址
	 * @param datas
	 *            字符串数组数据
	 * @return 写入是否成功
	 */
	public static boolean writeLinesToFile(String filePath,
			List<String> datas) {
		boolean bln = false;
		FileWriter writer = null;
		// Null or empty data returns false without creating or touching the file.
		if ((datas == null) || (datas.size() == 0)) {
			return bln;
		}

		try {
			StringBuilder builer = new StringBuilder();
			int len = datas.size();
			// Lines are joined with "\n" and no newline follows the last one; FileWriter with
			// false overwrites any existing file.
			for (int i = 0; i < len; i++) {
				builer.append(datas.get(i));
				if (i + 1 < len) {
					builer.append("\n");
				}
			}

			writer = new FileWriter(filePath, false);
			writer.write(builer.toString());
			writer.close();
			bln = true;
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				}
			}
		}
		return bln;
	}

	/**
	 * 查询文件的主体名称,不带目录和后缀名。
	 * 
	 * @param fileName
	 *            文件路径。
	 * @return 文件名。
	 */
	public static String getFileBaseName(String fileName) {
		// 验证安全。
		if (StringUtil.isBlank(fileName)) {
			// Null or blank input is returned unchanged.
			return fileName;
		}
		// 获得文件后缀名所在位置。
		int iExtension = fileName.lastIndexOf(EXTENSION_SEPARATOR);
		// 获得文件名和路径分割符最后一次出现的位置。
		int iFileName = fileName.lastIndexOf(File.separator);
		// 如果路径中未包含任何分割符。这种情况下一般表示这是个文件名。
		if (iFileName == -1) {
			// 但是文件名包含后缀符。比如a.asp表示a文件。
			if (iExtension != -1) {
				// 返回后缀符前字符
				return fileName.substring(0, iExtension);
			} else {// 否则表示无路径，且是无后缀的文件名。直接就返回该字符串。
				// The separator is File.separator, which is "/" on Android, so backslash paths are
				// treated as bare names.
				return fileName;
			}
		}
		// 如果包含分割符且不包含后缀符。这种情况下表示是包含路径，但是文件名不含后缀名。
		if (iExtension == -1) {
			// 截取分割符之后的字符串。
			return fileName.substring(iFileName + 1);
		}
		// 如果分割符在后缀符之前，说明文件名带后缀名。
		if (iFileName < iExtension) {
			// 截取两符号位置之间的字符串。
			return fileName.substring(iFileName + 1, iExtension);
		}
		// 否则后缀符在目录名上，截取分割符之后的字符串
		return fileName.substring(iFileName + 1);
	}

	/**
	 * 返回文件名。
	 * 
	 * @param fileName
	 *            文件路径。
	 * @return 文件名称。
	 */
	public static String getFileName(String fileName) {
		// 验证安全。
		if (StringUtil.isBlank(fileName)) {
			// Whatever follows the last separator is returned, extension included; a path ending
			// in a separator returns "".
			return fileName;
		}
		// 获得文件名和路径分割符最后一次出现的位置。
		int iFileName = fileName.lastIndexOf(File.separator);
		// 如果不包含分割符，直接返回文件名。
		if (iFileName == -1) {
			return fileName;
		}
		// 截取分割符之后的字符串
		return fileName.substring(iFileName + 1);
	}

	/**
	 * 返回文件所在目录的路径。
	 * 
	 * @param fileName
	 *            文件路径
	 * @return 文件所在目录的路径。
	 */
	public static String getParentPath(String fileName) {
		// 验证安全。
		if (StringUtil.isBlank(fileName)) {
			// A path with no separator returns "". A file directly under the root, such as "/x",
			// also returns "", because substring(0, 0) is empty.
			return fileName;
		}
		// 获得文件名和路径分割符最后一次出现的位置。
		int iFileName = fileName.lastIndexOf(File.separator);
		// 如果不包含分割符，返回空字符串。
		if (iFileName == -1) {
			return "";
		}
		// 截取分割符之前的字符串
		return fileName.substring(0, iFileName);
	}

	/**
	 * 查询文件的扩展名称,不带目录和文件主名。
	 * 
	 * @param fileName
	 *            文件路径。
	 * @return 文件扩展名。
	 */
	public static String getFileExtension(String fileName) {
		// 验证安全。
		if (StringUtil.isEmpty(fileName)) {
			// Only an empty check is made here, so a whitespace-only name moves on to the index
			// tests.
			return fileName;
		}
		// 获得文件后缀名所在位置。
		int iExtension = fileName.lastIndexOf(EXTENSION_SEPARATOR);
		// 获得文件名和路径分割符最后一次出现的位置。
		int iFileName = fileName.lastIndexOf(File.separator);
		// 如果后缀符为空。那么表示无后缀名。直接返回空字符串。
		if (iExtension == -1) {
			return "";
		}
		// 如果分割符在后缀符之后，后缀符在目录名上，文件名不含后缀名。
		// 如：E:\a.b\c
		if (iFileName >= iExtension) {
			return "";
		}

		// Only the part after the last dot is returned, so "dir/a.tar.gz" gives "gz".
		return fileName.substring(iExtension + 1);
	}

	/**
	 * 如果文件的父目录不存在，则创建；已存在时可选择删除后重新创建。
	 * 
	 * @param filePath
	 *            文件名。
	 * @param isOverwrite
	 *            是否覆盖已存在的目录。
	 */
	public static boolean createParentDirsWithOverwrite(String filePath,
			boolean isOverwrite) {
		// 文件父地址。
		boolean bln = false;
		// A path with no parent part (see getParentPath) yields false and nothing is created.
		String parentPath = getParentPath(filePath);
		if (StringUtil.isBlank(parentPath)) {
			return bln;
		}
		File file = new File(parentPath);
		bln = true;
		// 判断文件夹是否存在。如果存在，是否需要覆盖文件夹。覆盖前需要先删除。
		if (file.exists()) {
			// With overwrite set, the whole existing directory and everything in it is deleted
			// before being recreated empty. Without it, an existing directory simply returns true.
			if (isOverwrite) {
				bln = false;
				// 删除文件夹。
				deleteRecursively(parentPath);
				bln = file.mkdirs();
			}
		} else {
			bln = file.mkdirs();
		}

		return bln;
	}

	/**
	 * 如果文件的父目录不存在，则创建。
	 * 
	 * @param strRemoteFileName
	 *            文件路径。
	 */
	public static boolean createParentDirs(String strRemoteFileName) {
		// Never deletes: an existing parent directory is left as is.
		return createParentDirsWithOverwrite(strRemoteFileName, false);
	}

	/**
	 * 根据文件路径检验文件是否存在。
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 文件是否存在。
	 */
	public static boolean isExistingFile(String filePath) {
		// 验证安全。
		if (StringUtil.isEmpty(filePath)) {
			return false;
		}

		File file = new File(filePath);
		// A directory at the path returns false; only regular files count.
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	/**
	 * 根据路径查看路径是否存在。并且是否为合法路径
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public static boolean isExistingDirectory(String filePath) {
		// 验证安全。
		if (StringUtil.isEmpty(filePath)) {
			return false;
		}

		File file = new File(filePath);
		// A regular file at the path returns false; only directories count.
		if (file.exists() && file.isDirectory()) {
			return true;
		}
		return false;
	}

	/**
	 * 删除文件或文件夹。
	 * 
	 * @return 删除是否成功。
	 */
	public static boolean deleteRecursively(String filePath) {
		// 验证安全。
		if (StringUtil.isEmpty(filePath)) {
			// An empty path and a path that does not exist both count as success.
			return true;
		}
		File file = new File(filePath);
		boolean bln = true;

		// 判断是否存在。
		if (file.exists()) {
			// 如果是文件。
			if (file.isFile()) {
				bln = file.delete();
			} else if (file.isDirectory()) {
				// 循环子目录。
				File[] fileArray = file.listFiles();
				// Results of deleting children are ignored; if a child survives, the directory
				// delete below fails and false is returned.
				for (File f : fileArray) {
					if (f.isFile()) {// 文件。删除自身。
						f.delete();
						continue;
					} else if (f.isDirectory()) {// 目录。递归操作。

						deleteRecursively(f.getAbsolutePath());
					}
				}
				bln = file.delete();
			} else {
				// A path that exists but is neither a file nor a directory returns false.
				bln = false;
			}
		}

		return bln;
	}

	/**
	 * 查询文件大小，如果文件不存在，返回 -1
	 * 
	 * @param filePath
	 *            文件路径。
	 * @return
	 */
	public static long getFileSize(String filePath) {
		// 验证安全性。
		if (StringUtil.isEmpty(filePath)) {
			// 直接返回-1;
			return -1;
		}
		File file = new File(filePath);
		// -1 covers an empty path, a missing path and a directory alike, so 0 means an existing
		// empty file.
		if (file.exists() && file.isFile()) {
			return file.length();
		}
		return -1;
	}

	/**
	 * 文件更名。
	 * 
	 * @param oldFilePath
	 *            文件原始路径。
	 * @param newFilePath
	 *            需要更名的新路径。
	 * @return 是否成功。
	 */
	public static boolean renameFile(String oldFilePath, String newFilePath) {
		// 验证参数。
		if (TextUtils.isEmpty(oldFilePath) || TextUtils.isEmpty(newFilePath)) {
			return false;
		}
		boolean success = false;
		try {
			// 原始文件。
			File oldFile = new File(oldFilePath);
			// 确认文件存在。
			if (oldFile.exists()) {
				File newFile = new File(newFilePath);
				// The result is the one renameTo reports; a missing source returns false without
				// trying, and exceptions are swallowed into false.
				success = oldFile.renameTo(newFile);
			}
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * 读取本地文件输入流
	 * 
	 * @param strFilePath
	 * @return
	 */
	public static InputStream openInputStream(String strFilePath) {
		InputStream stream = null;

		if ((strFilePath == null) || (strFilePath.length() == 0))
			return stream;
		try {
			// Null is returned for an empty path, a missing or non-file path, or a failed open.
			// Otherwise the caller owns the stream and must close it.
			if (isExistingFile(strFilePath)) {
				File fileSource = new File(strFilePath);
				stream = new FileInputStream(fileSource);
			}
		} catch (Exception e) {
		}

		return stream;
	}

	/**
	 * 新建文件，已存在的文件可以控制为重新新建
	 * 
	 * @param filepath
	 * @param boolrecreat
	 * @return
	 */
	public static boolean createFileIfNeeded(String filepath, boolean boolrecreat) {
		boolean boolret = false;

		if (TextUtils.isEmpty(filepath))
			return boolret;
		// Success covers every path that does not throw, even when createNewFile returns false.
		File file = null;
		try {
			file = new File(filepath);
			if (file != null) {
				if (file.exists()) {
					// With recreate set, an existing file is deleted and recreated empty; without
					// it, the existing file is kept and true is returned.
					if (boolrecreat) {
						file.delete();
						file.createNewFile();
					}
				} else {
					// A bare name has no parent here, so the null leads to an exception that is
					// caught and turned into false.
					File filetmp = file.getParentFile();

					if (!filetmp.exists()) {
						filetmp.mkdirs();
					}
					file.createNewFile();
				}
			}
			boolret = true;
		} catch (Exception e) {
		}

		return boolret;
	}

	/**
	 * @param context
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public static String getDataColumn(Context context, Uri uri,
                                       String selection, String[] selectionArgs) {
		Cursor cursor = null;
		// Only the "_data" column is requested, and only the first matching row is read.
		final String column = "_data";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			// A null cursor or an empty result gives null; a result without the column makes
			// getColumnIndexOrThrow throw.
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			int column_index = cursor.getColumnIndexOrThrow(column);
			return cursor.getString(column_index);
		} finally {
			// Every path out of the try, including exceptions, closes the cursor.
			if (cursor != null)
				cursor.close();
		}

	}

	/**
	 * @param uri
	 * @return
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		// Calling equals on the literal means a null authority returns false; uri itself must not
		// be null.
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	/**
	 * @param uri
	 * @return
	 */
	public static boolean isDownloadsDocument(Uri uri) {
		// Matches only when the URI authority equals this fixed string.
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	/**
	 * @param uri
	 * @return
	 */
	public static boolean isMediaDocument(Uri uri) {
		// Matches only when the URI authority equals this fixed string.
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * @param uri
	 * @return
	 */
	public static boolean isGooglePhotosUri(Uri uri) {
		// Matches only when the URI authority equals this fixed string.
		return "com.google.android.apps.photos.content".equals(uri
				.getAuthority());
	}
	
	
	

	/**
	 * 主界面默认菜单
	 */
	public static ArrayList<Menu> buildDefaultMenus() {
		// Builds four fixed entries each time, and the order they are added is the order in the
		// returned list; the tag strings are the only way to tell entries apart.
		ArrayList<Menu> menuList = new ArrayList<Menu>();

		Menu m = new Menu();
		m.setName("极速贷款");
		m.setSubname("贷款分类引导");
		m.setTag("jsdk");
		menuList.add(m);

		m = new Menu();
		m.setName("贷款推荐");
		m.setSubname("精准推荐贷款");
		m.setTag("dktj");
		menuList.add(m);

		m = new Menu();
		m.setName("新品专区");
		m.setSubname("最新产品推荐");
		m.setTag("xpzq");
		menuList.add(m);

		m = new Menu();
		m.setName("征信报告");
		m.setSubname("个人征信查询");
		m.setTag("zxbg");
		menuList.add(m);
		return menuList;
	}
	
	public static void reportUserProfile(Activity activity,int age, String sex) {
		// The age goes in twice: once as a string attribute next to sex, and once as the numeric
		// value of the "age" event passed to onEventValue.
		Map<String, String> ageSex = new HashMap<String, String>();
		ageSex.put("sex", sex);
		ageSex.put("age", age + "");

		MobclickAgent.onEventValue(activity, "age", ageSex, age);
	}
	
	public static void updateWeekLabels(boolean isForward,
                                        int selectedIndex,
                                        TextView[] textViewDays,
                                        TextView[] cbs,
                                        TextView[] textViewLables) {
		// Each of the three arrays needs at least 7 elements, one per weekday slot; slots before
		// selectedIndex are marked selected and the rest cleared.
		if (isForward) {
			// Only the forward branch reduces the index: 8 becomes 1 and 14 becomes 0, while 7
			// itself is kept, so every slot is selected.
			if (selectedIndex > 7) {
				selectedIndex %= 7;
			}

			for (int i = selectedIndex - 1; i >= 0; i--) {
				// Forward offset is i - selectedIndex + 1, so slot selectedIndex - 1 gets offset
				// 0. With selectedIndex 3, slot 0 gets -2 and slot 6 gets 4.
				textViewDays[i].setText(TimeUtils.getDayText(-selectedIndex + 1 + i));
				textViewLables[i]
						.setText(TimeUtils.getDayLabel(-selectedIndex + 1 + i));
				cbs[i].setSelected(true);
			}

			for (int i = selectedIndex; i < 7; i++) {
				textViewDays[i].setText(TimeUtils.getDayText(-selectedIndex + 1 + i));
				textViewLables[i]
						.setText(TimeUtils.getDayLabel(-selectedIndex + 1 + i));
				cbs[i].setSelected(false);
			}

		} else {
			// The backward branch has no reduction, so selectedIndex must lie between 0 and 7 or
			// the arrays are indexed out of range.
			for (int i = selectedIndex - 1; i >= 0; i--) {
				// Backward offset is i - selectedIndex, one less than forward, so offset 0 falls
				// on slot selectedIndex. With selectedIndex 3, slot 0 gets -3 and slot 6 gets 3.
				textViewDays[i].setText(TimeUtils.getDayText(-selectedIndex + i));
				textViewLables[i]
						.setText(TimeUtils.getDayLabel(-selectedIndex + i));
				cbs[i].setSelected(true);
			}

			for (int i = selectedIndex; i < 7; i++) {
				textViewDays[i].setText(TimeUtils.getDayText(-selectedIndex + i));
				textViewLables[i]
						.setText(TimeUtils.getDayLabel(-selectedIndex + i));
				cbs[i].setSelected(false);
			}
		}
	}
}
