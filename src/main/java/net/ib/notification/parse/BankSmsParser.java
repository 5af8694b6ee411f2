/*
 * Classifies an incoming Korean bank or card SMS and turns it into a MsgToken with a signed price
 * and a short description. parseSms and parseMessage pick a path: payment notices, known notice
 * formats and over-long texts become INFO_UNKNOWN, deposit and withdrawal texts go to
 * parseBankMessage, and the rest go to parseCardMessage. Both parsers follow the same steps: find
 * the amount, normalise it through parseAmount and NumberFormat, then strip dates, balances,
 * names, domains and unwanted tokens until only the description is left. The only shared state is
 * the set of static compiled patterns, which the class never modifies, so calls need no ordering.
 */
package net.ib.notification.parse;

import android.content.Context;

import app.log.Logger;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ib.notification.constant.IBNConstants.MsgType;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.utils.CrashReporter;
import net.ib.notification.utils.ByteLengthFilter;

/**
 * This class parses sms
 *
 */
public class BankSmsParser {
	// "yyyy년MM월dd일" "MM월dd일hh시mm분" "(MM/dd" "MM/dd" "MM/dd일"
	// "MM/dd[hh:mm]"
	// "(MM/dd요일"
	public static String dateTimeExpr = "(\\d{4})년(\\d{2})월(\\d{2})일|(\\d{2})월(\\d{2})일(\\d{2})시(\\d{2})분|(\\()(\\d{1,})/(\\d{1,})[a-zA-Z가-힣]+(\\))|(\\d{1,})/(\\d{2})\\[(\\d{2}):(\\d{2})\\]|(\\d{1,})/(\\d{2})[, ]+(\\d{2}):(\\d{2})|(\\d{1,}):(\\d{2}):(\\d{2})|(\\d{2})/(\\d{2})일|(\\d{1,2})일|(\\d{2})/(\\d{2})|(\\d{1,}):(\\d{1,})";
	/**
	 * Each Pattern is compiled once from its String when the class loads; the String fields are
	 * public and not final, so reassigning one later leaves its compiled Pattern unchanged.
	 */
	public static Pattern dateTimeRegex = Pattern.compile(dateTimeExpr);

	// 송금/입금/지급/출금/입출통/기타매체출금/통지수수료출
	public static String transferExpr = "송금|입금|지급[^가능액]|출금|입출통|기타매체출금|통지수수료출";
	public static Pattern transferRegex = Pattern.compile(transferExpr);

	// 거래취소완료/매출취소
	public static String cancelExpr = "(\uC774)?(\\s)?취소처리됐습니다|거래(\\s)?(\\d{1,})건(\\s)?취소완료|거래취소완료|거래취소|취소완료|매출취소|(\\-)?취소";
	public static Pattern cancelRegex = Pattern.compile(cancelExpr);

	// 결제금액/결제일/납입/예정 안내
	public static String paymentExpr = "이자납입일|카드대금(.*)결제완료|잔여(\\s)?(\\n)?한도|환불되었습니다|결제(하실)?금액|원을(\\s)?송금|출금 (\\d)+/(\\d)+기준|[^(대출이자)]납입|결제금액(\\()(\\d)+/(\\d)+기준(\\))|결제일|결제\\(완납\\)|원(\\()(\\d{1,})/(\\d{1,})기준(\\))|은행결제예정|출금예정|입금예정|청구서발송|(\\()(.*)카드(\\))(\\d{1,})/(\\d{1,})기준";
	public static Pattern paymentRegex = Pattern.compile(paymentExpr);

	/**
	 * Matches point counts such as "P1,200", "(P1,200)" or "1,200점".
	 */
	public static String pointsExpr = "(\\()?P[0-9,]+(\\))?|(\\()?(P)?[0-9,]+점(\\))?";
	public static Pattern pointsRegex = Pattern.compile(pointsExpr);

	/**
	 * Matches forms such as "입금 50,000원", "출금 3만원", "누계 1,000원", "12,345p" and plain "700원"; the
	 * callers strip the 출금/입금 prefix and whitespace before parsing.
	 */
	public static String amountExpr = "(출금|입금)(\\s){0,}[+-]?([0-9]{1,3}\\,)+[0-9]{3,3}(원)?|(출금|입금)(\\s){0,}[+-]?([0-9]+)(천?만?원)?|(출금|입금)(\\s){0,}[+-]?([0-9]{1,3}\\,)+[0-9]{3,3}(\\s)?(원)?|(누계 )?[+-]?([0-9]{1,3}\\,?)+원|[+-]?([0-9]{1,3}\\,)+[0-9]{3,3}(p)?|(\\d{1,})원|([0-9]+)천?만?원";
	public static Pattern amountRegex = Pattern.compile(amountExpr);

	/**
	 * Matches foreign amounts such as "12.50(US$)", "[USD] 12.50", "12.50 달러" or "USD12.50"; a
	 * foreign card price is stored exactly as matched.
	 */
	public static String foreignAmountExpr = "[+-]?(([0-9]{1,3}\\,)+)?([0-9]{1,3}\\.?)+\\(US\\$\\)|(\\[)?(\\b[A-Z]{3})(\\])? (([0-9]{1,3}\\,)+)?(\\d{1,}).(\\d{1,})|(([0-9]{1,3}\\,)+)?(\\d{1,}).(\\d{1,})(\\s)*(달러|유로|위안)(\\s)*(\\(US\\))?|(USD)(([0-9]{1,3}\\,)+)?([0-9]{1,3}\\.?)+";
	public static Pattern foreignAmountRegex = Pattern.compile(foreignAmountExpr);

	/**
	 * Callers remove only the first balance label found, not every one.
	 */
	public static String balanceExpr = "누적액|\\*누적|누적금액|지급가능액|통장잔액|총한도|잔여한도|계좌잔액|잔액(\\d+)?|누적";
	public static Pattern balanceRegex = Pattern.compile(balanceExpr);

	/**
	 * For "3개월", group 1 is "3".
	 */
	public static String installmentMonthExpr = "(\\d{1,})개월";
	public static Pattern installmentMonthRegex = Pattern.compile(installmentMonthExpr);

	/**
	 * Matches a month count in parentheses such as "(3월)".
	 */
	public static String monthInParenExpr = "\\((\\d{1,})월\\)";
	public static Pattern monthInParenRegex = Pattern.compile(monthInParenExpr);

	/**
	 * Matches an installment count such as "할부(3)".
	 */
	public static String installmentCountExpr = "할부\\((\\d{1,})\\)";
	public static Pattern installmentCountRegex = Pattern.compile(installmentCountExpr);

	/**
	 * Matches a masked id such as "1*2*"; the card parser drops everything up to the end of this
	 * match.
	 */
	public static String dateStarExpr = "(\\d{1})\\*(\\d{1})\\*";
	public static Pattern dateStarRegex = Pattern.compile(dateStarExpr);

	// 카드승인/체크
	public static String cardExpr = "\"?(\\[)(.*)카드[a-zA-Z가-힣0-9]+(\\])|(.*)[^(이비)]카드(승인)?(\\])?|(KB국민|신한)체크(승인)?|체크\\.승인|삼성법인";
	public static Pattern cardRegex = Pattern.compile(cardExpr);

	// XX*(1*1*) 님결제금액
	public static String ownerExpr = "(롯데 )?([가-힣]+)(\\*)(\\()(\\d)(\\*)(\\d)(\\*)(\\))|(.*)님결제금액|(.*)님(승인|취소)?+[^에게]";
	public static Pattern ownerRegex = Pattern.compile(ownerExpr);

	// 승인내역/(...)승인/해외승인
	public static String approvalExpr = "승인내역|[\\(]+(.*)+\\)승인|(\\/)?해외(정상)?승인(\\/)?|(\\-|\\.|초과)승인|\\b승인\\b";
	public static Pattern approvalRegex = Pattern.compile(approvalExpr);

	// TOP/포인트
	public static String savingExpr = "(.*)적립예정.?|(.*)포인트|(.*)point(.*)|잔여TOP(\\d)+|P사용";
	public static Pattern savingRegex = Pattern.compile(savingExpr);

	// tokens made only of symbols
	public static String symbolsExpr = "^[\\!\\@\\#\\$\\%\\^\\&\\*\\-\\_\\=\\+\\/\\:\\;\\.\\,\\[\\]\\{\\}]*$";
	public static Pattern symbolsRegex = Pattern.compile(symbolsExpr);

	/**
	 * Greedy: removes 해외 and everything after it in the token.
	 */
	public static String overseasExpr = "해외(.*)";
	public static Pattern overseasRegex = Pattern.compile(overseasExpr);

	public static String numberExpr = "([0-9]+[\\ \\.\\-\\d]+[0-9])[^\ud638]|\\(+[\\d\\,]+\\)|[\\d\\,]{1,}P| [\\d\\,]{1,} ";
	public static Pattern numberRegex = Pattern.compile(numberExpr);

	/**
	 * 출금취소 is listed here so that a cancelled withdrawal is signed as a deposit.
	 */
	public static String depositExpr = "출금취소|자동입금처리|전자금융입금|(스마트폰|신탁|인터넷|카드)?입금(이|이용|액)?(\\d{1})?";
	public static Pattern depositRegex = Pattern.compile(depositExpr);

	public static String withdrawalExpr = "출금(\\s)?되었습니다(\\.)?|지급|납부|[a-zA-Z가-힣0-9]+창구결제|공동[a-zA-Z가-힣0-9]+출(금)?|자동출금처리|(납부|기일|스마트폰|FBS|인터넷뱅킹|인터넷|지로|[a-zA-Z가-힣0-9]+카드)?(\\s)?출금(이|이용)?";
	public static Pattern withdrawalRegex = Pattern.compile(withdrawalExpr);

	public static String internetBankingExpr = "[a-zA-Z가-힣]+인터넷뱅킹|하나\\,|(.*)은행([0-9]+)(\\*+)([0-9]+)|농협|[가-힣]+[0-9]+\\*[0-9]+$|(\\[)?[가-힣]+은행(\\])?(\\*)?(\\d+)?|(\\[KB\\])|SBI2|신한";
	public static Pattern internetBankingRegex = Pattern.compile(internetBankingExpr);

	public static String urlExpr = "((?i)http(s)?:\\/\\/)?[0-9a-zA-Z\\-]+(\\.[^(\\n|\\t|\\s))]+){1,}|((?i)http(s)?:\\/\\/)[0-9a-zA-Z가-힣\\-]+(\\.[^(\\n|\\t|\\s))]+){1,}";
	public static Pattern urlRegex = Pattern.compile(urlExpr);
	
	/**
	 * Requires at least two dot-separated parts after the first label, so a lone "a.b" is not
	 * removed.
	 */
	public static String domainExpr = "(http(s)?:\\/\\/)?[0-9a-zA-Z]+(\\.[^(\\n|\\t|\\s|\\/))]+){2,}";
	public static Pattern domainRegex = Pattern.compile(domainExpr);

	/**
	 * Matches masked account or card numbers such as "123-**-456", "우리*1234" or a token made only
	 * of digits and stars.
	 */
	public static String maskedNumberExpr = "우리(\\*)(\\d)+|^[0-9\\*]*$|(\\[)?([0-9]{2,}-\\*+-[0-9]{2,})+(\\])?|([0-9*]{3,})-([0-9*]{2,})-([0-9*]{1,}\\*+)|([0-9*]{3,})-([0-9*]{2,})-([0-9*]{2,})-([0-9*]{2,})";
	public static Pattern maskedNumberRegex = Pattern.compile(maskedNumberExpr);
	
	public static String spacedNumberExpr = "([0-9]+[\\ \\.\\-\\d]+[0-9])";
	public static Pattern spacedNumberRegex = Pattern.compile(spacedNumberExpr);

	//자동결제, 자동납부, 안심클릭 이용
	public static String autoExpr = "\\b(?i)fw\\b|안심클릭 이용|자동(결제|납부)";
	public static Pattern autoRegex = Pattern.compile(autoExpr);

	public static String nimExpr = "[0-9a-zA-Z가-힣]+님";
	public static Pattern nimRegex = Pattern.compile(nimExpr);

	public static String approvalWordExpr = "승인";
	public static Pattern approvalWordRegex = Pattern.compile(approvalWordExpr);

	//농협 보안SMS
	public static String nonghyupExpr = "농협 보안SMS";
	public static Pattern nonghyupRegex = Pattern.compile(nonghyupExpr);

	//KB국민카드XX님11/12KB국민카드결제금액7,000원
	public static String kbCardExpr = "KB국민카드(\\s)?([a-zA-Z가-힣0-9]+님)(\\d{1,})/(\\d{1,})KB국민카드결제금액([0-9]{1,3}\\,?)+원|안내(해)?드립니다";
	public static Pattern kbCardRegex = Pattern.compile(kbCardExpr);

	/**
	 * Returns true if the messate is a transfer (입출입)
	 * 
	 * @param msg message body
	 * @return true if the message is a transfer
	 */
	public static boolean isTransfer(String msg) {
		return transferRegex.matcher(msg).find();
	}

	/**
	 * Returns true if the message is a payment (결제)
	 *
	 * @param msg message body
	 * @return true if the message is a payment
	 */
	public static boolean isPayment(String msg) {
		return paymentRegex.matcher(msg).find();
	}

	public static boolean isKbCard(String msg) {
		return kbCardRegex.matcher(msg).find();
	}

	public static String removePoints(String msg) {
		// Each step removes every literal copy of the first match and searches again; every
		// alternative needs at least one character, so the text shrinks and the recursion ends.
		Matcher matcher = pointsRegex.matcher(msg);
		if (matcher.find()) {
			return removePoints(msg.replace(matcher.group(), ""));
		}
		return msg;
	}

	public static String removeAmount(String msg) {
		// Repeats until no amount is left; each match is non-empty, so the recursion always ends.
		Matcher matcher = amountRegex.matcher(msg);
		if (matcher.find()) {
			return removeAmount(msg.replace(matcher.group(), ""));
		}
		return msg;
	}

	public static String removeDateTime(String msg) {
		// Removes all date and time forms, one distinct match per recursive call.
		Matcher matcher = dateTimeRegex.matcher(msg);
		if (matcher.find()) {
			return removeDateTime(msg.replace(matcher.group(), ""));
		}
		return msg;
	}
	
	/**
	 * Removes symbols and leftover brackets from the text
	 *
	 */
	public static String cleanText(String text) {
		// Full-width spaces are removed, and full-width parentheses are changed to ASCII so the
		// later bracket rules see them.
		text = text.replace("　", "");
		text = text.replace("（", "(");
		text = text.replace("）", ")");
		text = text.replaceAll("[~$:^\\_\\*\\[\\]\\\\',\\{\\}\"]", "");
		// One pass collapses each pair of spaces, so four spaces become two, not one.
		text = text.replaceAll("  ", " ");
		// Empty pairs "()" or "( )" left behind after their content was removed are dropped.
		text = text.trim().replaceAll("\\((\\s)?\\)", "");
		text = text.replaceAll("(\\.{2,})", "");
		// A dangling "(" at the end and a ")" at the start are removed; trim runs first so
		// trailing whitespace does not hide them.
		text = text.trim().replaceAll("\\($", "");
		text = text.trim().replaceAll("^\\)", "");
		text = text.trim().replaceAll("(\\b기업$)", "");
		// In cash-advance texts the channel words are stripped so the description is just the
		// service.
		if (text.contains("현금서비스 이용")) {
			text = text.replace("인터넷", "");
			text = text.replace("스마트폰", "");
		}
		text = text.trim();
		
		return text;
	}

	public static String removeOwner(String msg) {
		// Uses autoRegex, so it strips 자동결제, 자동납부, 안심클릭 이용 and fw markers, not names.
		Matcher matcher = autoRegex.matcher(msg);
		if (matcher.find()) {
			return removeOwner(msg.replace(matcher.group(), ""));
		}
		return msg;
	}
	
	public static String normalizeDash(String msg) {
		// Joins "123 - 456" into "123-456" so it stays one token when the text is later split on
		// spaces.
		return msg.replace(" - ", "-");
	}
	
	/**
	 * Parses a bank message
	 */
	public static MsgToken parseBankMessage(Context context, String msg, long timeStamp) {
		MsgToken msgtoken;
		boolean isAutoParsed = false;
		
		// card withdrawals reported by a bank are not parsed
		if (	msg.contains("카드")
			&&	msg.contains("은행에서")
			&&	msg.contains("출금되었습니다")) {
			return new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, msg);
		} else {
			MsgType type = MsgType.BANK;
		
			Matcher matcher;
			String body;
			
			// Only the first date or time match is removed here; removeDateTime removes the rest
			// later.
			matcher = dateTimeRegex.matcher(msg);
			if (matcher.find()) body = msg.replace(matcher.group(), "");
			else {
				// A text with no date is accepted only when isBankTransaction passes; isAutoParsed
				// stays true on that path so the 농협 tag is stripped later.
				isAutoParsed = isBankTransaction(msg);
				if (!isAutoParsed) {
					return new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, msg);
				}
				body = msg;
			}
	
			// KB 통지수수료 출금
			if (body.contains("통지수수료출") && body.contains("[KB]")) {
				int startIndex = body.indexOf("통지수수료출");
				// The fee is the text between the label and the next "잔액", or the end of the text. For
				// example "통지수수료출 500원 잔액..." gives the price "-500원".
				int endIndex = body.indexOf("잔액", startIndex);
				if (endIndex < 0) endIndex = body.length();
				// For "통지수수료출금 500원 잔액", the substring is "금 500원 ", the leading 금 is dropped and
				// the trimmed fee is "500원". The fee does not go through parseAmount, and the
				// price becomes "-500원".
				String case1 = body.substring((startIndex + "통지수수료출".length()), endIndex).replaceFirst("^금", "").trim();
				return new MsgToken(type, timeStamp, true, new StringBuilder("-").append(case1).toString(), "통지수수료 출금", msg);
			} else {
				Matcher amountMatcher = amountRegex.matcher(body);
				if (amountMatcher.find()) {
					//PRICE
					String thisAmount = amountMatcher.group();
					Matcher depositMatcher = depositRegex.matcher(body);
					Matcher withdrawalMatcher = withdrawalRegex.matcher(body);
					String amt = thisAmount.replace("출금","").replace("입금","").replace(" ", "").replace("\n", "");
					
					// Returns 0 when the text does not parse, which gives the price "0원".
					double amount = parseAmount(amt, msg);
					
					// Formatting follows the default locale; in a Korean locale 50000 becomes
					// "50,000", and a negative amount keeps its minus sign, for example
					// "-50,000원".
					NumberFormat nf = NumberFormat.getNumberInstance();
					nf.setMaximumFractionDigits(3);
					String price = nf.format(amount) + "원";
					
					// remove the amount from the message
					String text = body.replace(amountMatcher.group(), "");
					// Deposit is checked before withdrawal, so a text matching both is signed "+".
					// Both matchers search the full body, not the reduced text.
					if (depositMatcher.find()) {
						if (!price.contains("+")) price = "+" + price;
						// 출금취소 is left in the description so the cancelled withdrawal is still
						// visible.
						if (!depositMatcher.group().equals("출금취소")) text = text.replace(depositMatcher.group(), "");
					} else if (withdrawalMatcher.find()) {
						if (!price.contains("-")) price = "-" + price;
						text = text.replace(withdrawalMatcher.group(), "");
					}
					
					// Only texts accepted without a date run through the 농협 tag removal.
					if (isAutoParsed) text = removeNonghyupTag(text);
	
					text = removePoints(text);
					text = removeAmount(text);
	
					//잔액
					matcher = balanceRegex.matcher(text);
					if (matcher.find()) {
						text = text.replace(matcher.group(), "");
					}
					
					// 도메인 제거
					matcher = domainRegex.matcher(text);
					if (matcher.find()) {
						text = text.replace(matcher.group(), "");
					}
					
					// 날짜 제거
					text = removeDateTime(text);
	
					// 자동결제/자동납부 제거
					text = removeOwner(text);
					
					// With no spaces in the text, dots become separators so the token loop has
					// more than one token to check.
					if (!text.contains(" ")) {
						text = text.replace(".", " ");
					}
					
					text = normalizeDash(text.replace("\n", " "));
					// Tokens come from the text before the loop, but each match is removed from
					// the whole text, so every copy of a matched fragment disappears. A token
					// ending in 님 is taken as a name and removed entirely.
					String[] tokens = text.split(" ");
					for (int i = 0; i < tokens.length; i++) {
						String token = tokens[i].trim();
						if (token.length() > 0) {
							matcher = symbolsRegex.matcher(token);
							if (matcher.find()) text = text.replace(matcher.group(), "");
	
							matcher = overseasRegex.matcher(token);
							if (matcher.find()) text = text.replace(matcher.group(), "");
	
							matcher = internetBankingRegex.matcher(token);
							if (matcher.find()) text = text.replace(matcher.group(), "");
	
							matcher = maskedNumberRegex.matcher(token);
							if (matcher.find()) text = text.replace(matcher.group(), "");
	
							matcher = approvalWordRegex.matcher(token);
							if (matcher.find()) text = text.replace(matcher.group(), "");
	
							// 이름
							if (token.endsWith("님")) {
								text = text.replace(token, "");
							}
						}
					}
	
					text = cleanText(text);
	
					msgtoken = new MsgToken(type, timeStamp, true, price, text, msg);
				} else {
					msgtoken = new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, msg);
				}
			}
		}
		return msgtoken;
	}
	
	/**
	 * Parses a card message
	 */
	public static MsgToken parseCardMessage(Context context, String smsMsg, long timeStamp) {
		MsgToken msgToken;
		MsgType type = MsgType.CARD;

		Matcher matcher;

		// Only the first date or time match is removed here. Without a date, only a Hyundai card
		// approval or cancel text in the expected format is parsed; anything else is unknown.
		matcher = dateTimeRegex.matcher(smsMsg);
		String msg;
		if (matcher.find()) msg = smsMsg.replace(matcher.group(), "");
		else {
			if (isHyundaiCardMessage(smsMsg)) {
				msg = smsMsg;
			} else {
				return new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, smsMsg);
			}
		}

		String installment;
		String price;

		// handle 해외 card uses
		matcher = foreignAmountRegex.matcher(msg);
		// There are three outcomes: a foreign amount gives a foreign parse, 해외 without a foreign
		// amount gives INFO_UNKNOWN, and otherwise the message is parsed as a domestic use.
		boolean hasForeignAmount = matcher.find();
		boolean isForeign = msg.contains("해외") || hasForeignAmount;
		if (isForeign && hasForeignAmount) {
			// The foreign price keeps its matched text, for example "USD12.50", with no
			// reformatting. A cancellation adds "-" unless a minus is already present.
			price = matcher.group();
			String text = msg.replace(price, "");

			matcher = cancelRegex.matcher(text);
			if (matcher.find()) {
				//CANCELED - check if the price already contains a minus. if not, add it.
				if (!price.contains("-")) price = "-" + price;
				text = text.replace(matcher.group(), "");
			}

			text = removePoints(text);
			text = removeAmount(text);

			// 잔액
			matcher = balanceRegex.matcher(text);
			if (matcher.find()) text = text.replace(matcher.group(), "");

			// 이름 제거
			matcher = ownerRegex.matcher(text);
			if (matcher.find()) text = text.replace(matcher.group(), "");

			// 날짜 제거
			text = removeDateTime(text);
			
			// 도메인 제거
			matcher = domainRegex.matcher(text);
			if (matcher.find()) {
				text = text.replace(matcher.group(), "");
			}

			text = normalizeDash(text);

			// 자동결제/자동납부 제거
			text = removeOwner(text);
			
			if (!text.contains(" ")) {
				text = text.replace(".", " ");
			}

			text = text.replace("\n", " ");

			String[] tokens = text.split(" ");
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				if (token.length() > 0) {
					matcher = approvalRegex.matcher(token);
					if (matcher.find()) text = text.replace(matcher.group(), "");
					
					// 적립예정
					// B포인트/원구입시
					// 포인트
					matcher = savingRegex.matcher(token);
					if (matcher.find()) text = text.replace(matcher.group(), "");

					matcher = symbolsRegex.matcher(token);
					if (matcher.find()) text = text.replace(matcher.group(), "");

					matcher = overseasRegex.matcher(token);
					if (matcher.find()) text = text.replace(matcher.group(), "");

					matcher = cardRegex.matcher(token);
					if (matcher.find()) text = text.replace(matcher.group(), "");

					matcher = numberRegex.matcher(token);
					if (matcher.find()) text = text.replace(matcher.group(), "");
				}
			}

			text = cleanText(text);

			// A foreign use is always recorded with isForeign true and an installment count of 1.
			msgToken = new MsgToken(type, timeStamp, true, price, true, 1, text, smsMsg);
		} else if (isForeign) {
			Logger.errorTagged("HONEY", "card aboard type price null");
			msgToken = new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, smsMsg);
		} else {
			matcher = amountRegex.matcher(msg);
			if (matcher.find()) {
				//AMOUNT
				installment = "1";
				price = matcher.group();

				String text = msg.replace(price, "");
				// The 출금/입금 prefix and whitespace are removed first; "3만원", for example, gives
				// 30000 and the price "30,000원".
				double amount = parseAmount(price.replace("출금","").replace("입금","").replace(" ", "").replace("\n", ""), smsMsg);

				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(3);
				price = nf.format(amount) + "원";

				matcher = cancelRegex.matcher(text);
				if (matcher.find()) {
					if (!price.contains("-")) price = "-" + price;
					text = text.replace(matcher.group(), "");
				}

				text = removeAmount(text);

				// 잔액
				matcher = balanceRegex.matcher(text);
				if (matcher.find()) text = text.replace(matcher.group(), "");

				// 할부
				Matcher matcher2 = installmentMonthRegex.matcher(text);
				Matcher matcher3 = monthInParenRegex.matcher(text);
				Matcher matcher4 = installmentCountRegex.matcher(text);
				String text2;
				// The checks run in order of priority: "N개월", then "(N월)", then "할부(N)". A bare
				// "할부/" counts as 2 and anything else as 1. For "3개월 할부", installment is "3" and
				// both words leave the text.
				if (matcher2.find()) {
					// 일시불, ..개월
					installment = matcher2.group();
					installment = installment.replace("개월", "");
					text2 = text.replace(matcher2.group(), "");
					text = text2.replace("할부", "");
				} else if (matcher3.find()) {
					installment = matcher3.group();
					installment = installment.replace("월", "");
					installment = installment.replace("(", "");
					installment = installment.replace(")", "");
					text2 = text.replace(matcher3.group(), "");
					text = text2.replace("할부", "");
				} else if (matcher4.find()) {
					installment = matcher4.group();
					installment = installment.replace("할부", "");
					installment = installment.replace("(", "");
					installment = installment.replace(")", "");
					text2 = text.replace(matcher4.group(), "");
					text = text2.replace("할부", "");
				} else {
					if (text.contains("할부/")) {
						installment = "2";
						text = text.replace("할부/", " ");
					} else {
						text = text.replace("일시불", "");
						installment = "1";
					}
				}

				// Removes 사용, 사용하신 and 에서 사용 with an optional space between them.
				text = text.replaceAll("(에서)?(\\s)?사용(하신)?", "");
				text = text.replace("감사합니다", "");

				// drop everything up to the masked id (1*1*)
				matcher = dateStarRegex.matcher(text);
				// For "신한카드 가*(1*2*) 상점", the text after the match is ") 상점"; cleanText later
				// drops the leading ")".
				if (matcher.find()) {
					text = text.substring(matcher.end());
				}

				// 이름 제거
				matcher = ownerRegex.matcher(text);
				if (matcher.find()) text = text.replace(matcher.group(), "");

				// 날짜 제거
				text = removeDateTime(text);

				// 도메인 제거
				matcher = domainRegex.matcher(text);
				if (matcher.find()) {
					text = text.replace(matcher.group(), "");
				}

				text = normalizeDash(text);

				// 자동결제/자동납부 제거
				text = removeOwner(text);
				
				// Unlike the other parsers, this one trims first, so a lone trailing space does
				// not block the dot-to-space change.
				if (!text.trim().contains(" ")) {
					text = text.replace(".", " ");
				}

				text = text.replace("\n", " ");
				
				String[] tokens = text.split(" ");
				for (int i = 0; i < tokens.length; i++) {
					String token = tokens[i].trim();
					if (token.length() > 0) {
						// A token with 님에게 or 본인 replaces the whole text with that token, minus
						// the word, and skips the other checks for it. Later tokens then operate
						// on this shortened text.
						if (token.contains("님에게")) {
							text = token.replace("님에게", "");
							continue;
						} else if (token.contains("본인")) {
							text = token.replace("본인", "");
							continue;
						}
						matcher = approvalRegex.matcher(token);
						if (matcher.find()) text = text.replace(matcher.group(), "");

						// 적립예정
						// B포인트/원구입시
						// 포인트
						matcher = savingRegex.matcher(token);
						if (matcher.find()) text = text.replace(matcher.group(), "");

						matcher = symbolsRegex.matcher(token);
						if (matcher.find()) text = text.replace(matcher.group(), "");

						matcher = cardRegex.matcher(token);
						// long matches are probably not a card name
						if (matcher.find() && matcher.group().length() < 10) text = text.replace(matcher.group(), "");

						matcher = numberRegex.matcher(token);
						if (matcher.find()) text = text.replace(matcher.group(), "");
					}
				}

				text = cleanText(text);

				// A cancelled domestic use, shown by a negative price, has "(취소)" added to its
				// description.
				if (price.startsWith("-")) text += "(취소)";

				// isForeign is always false on this branch. Installment holds only digits, so
				// parseInt fails only when the digit run is beyond int range.
				msgToken = new MsgToken(type, timeStamp, true, price, isForeign, Integer.parseInt(installment), text, smsMsg);
			} else {
				msgToken = new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, smsMsg);
			}
		}

		return msgToken;
	}

	private static double parseAmount(String s, String originMsg) {
		double ret = 0;

		try {
			String number = s;
			// 천만원 is checked before 만원 because it contains 만원; "2천만원" gives 20,000,000 and "5천원"
			// gives 5,000.
			if (number.contains("천만원")) {
				number = number.replace("천만원","");
				number = number.replace(",","");
				ret = Double.valueOf(number) * 10000000;
			} else if (number.contains("만원")) {
				number = number.replace("만원", "");
				number = number.replace(",", "");
				ret = Double.valueOf(number) * 10000;
			} else if (number.contains("천원")) {
				number = number.replace("천원", "");
				number = number.replace(",", "");
				ret = Double.valueOf(number) * 1000;
			} else {
				number = number.replace("원", "");
				number = number.replace(",", "");
				number = number.replace("누계 ", "");
				ret = Double.valueOf(number);
			}
		} catch (NumberFormatException e) {
			Logger.logThrowable(e);
			CrashReporter.reportCrash(GlobalApplication.getInstance().getContext(), new RuntimeException("Msg : " + s
					+ "/bank migration : " + AppPreferences.isBankMigration() + "/Origin : " + originMsg), false);
		}

		return ret;
	}

	/**
	 * This function parse a message and return the bank message instance.
	 */
	public static MsgToken parseSms(String msg, long timeStamp) {
		// Uses the application context from GlobalApplication.
		return parseMessage(GlobalApplication.getInstance().getContext(), msg, timeStamp);
	}
	public static MsgToken parseMessage(Context context, String msg, long timeStamp) {
		MsgToken msgToken;

		// The order decides the result. Over-length texts, KB notices and payment notices are
		// always INFO_UNKNOWN, so a text with both 입금 and 결제일 is unknown. 현금서비스 goes to the card
		// parser even when it also has transfer words.
		if (isOverLength(msg) || isKbCard(msg)) {
			msgToken = new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, msg);
		} else if (isPayment(msg)) {
			msgToken = new MsgToken(MsgType.INFO_UNKNOWN, timeStamp, false, msg);
		} else if (msg.contains("현금서비스")) {
			msgToken = parseCardMessage(context, msg, timeStamp);
		} else if (isTransfer(msg)) {
			msgToken = parseBankMessage(context, msg, timeStamp);
		} else {
			msgToken = parseCardMessage(context, msg, timeStamp);
		}

		return msgToken;
	}

	private static boolean isOverLength(String msg) {
		// The length is measured in the KSC5601 charset through ByteLengthFilter, and more than
		// 140 bytes counts as over length.
		ByteLengthFilter byteLengthFilter = new ByteLengthFilter("KSC5601");

		byteLengthFilter.getByteLength(msg);

		return (byteLengthFilter.getByteLength(msg) > 140);
	}

	public static boolean isHyundaiCardMessage(String msg) {
		// All three conditions must hold: a [현대카드 tag, an approval or cancel marker, and either
		// 일시불 or an installment month.
		if (msg.contains("[현대카드") && (msg.contains("-승인") || msg.contains("-취소")) && (msg.contains("일시불") || msg.contains("개월"))) {
			return true;
		}

		return false;
	}

	public static boolean isBankTransaction(String msg) {
		// True when the text names 농협 or 보안SMS, or when it has 출금 or 입금 together with 잔액 or 최종.
		boolean isNewTransaction = msg.contains("농협") || msg.contains("보안SMS");

		if ((msg.contains("출금") || msg.contains("입금")) && (msg.contains("잔액") || msg.contains("최종"))) {
			isNewTransaction = true;
		}

		return isNewTransaction;
	}

	public static String removeNonghyupTag(String msg) {
		Matcher tagMatch = nonghyupRegex.matcher(msg);

		if (tagMatch.find()) {
			// String.replace removes every literal copy of the tag, so the returned string has
			// none left.
			msg = msg.replace(tagMatch.group(), "");
			removeNonghyupTag(msg);
		}

		return msg;
	}

	public static String replaceFirst(String org, String from, String to) {
		StringBuffer b = new StringBuffer(org);

		// The string from must occur in org; otherwise indexOf gives -1 and StringBuffer.replace
		// throws StringIndexOutOfBoundsException.
		int pos = org.indexOf(from);
		b.replace(pos, pos + from.length(), to);

		return b.toString();
	}
}
