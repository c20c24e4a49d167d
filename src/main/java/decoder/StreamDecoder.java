/*
 * Decodes a bit stream into text, reading from a start bit position and switching between three
 * character modes: an alphanumeric table of 5- or 6-bit codes, a byte table of 5-, 7- or 8-bit
 * codes, and digit pairs packed into 7 bits. `decode` calls `decodeSegment` repeatedly. Each call
 * resets the shared `result` builder and `cursor`, then `decodeSegments` runs the current mode's
 * decoder until one reports an end or the position stops moving. Mode changes come from bit
 * patterns found where a mode can read no further character. The `cursor` and `result` fields are
 * reused by every call, so one instance must decode one stream at a time.
 */
package decoder;

import bits.BitSource;
import com.google.zxing.FormatException;
import com.google.zxing.i_2;

/**
 * 流解码器类，用于解码位流中的数据
 * 支持字母数字、字节和数字三种编码模式
 */
final class StreamDecoder {
  // 位游标，用于跟踪当前读取的位位置
  private final BitCursor cursor = new BitCursor();
  // 结果字符串构建器
  private final StringBuilder result = new StringBuilder();
  // 输入的位源
  private final BitSource bits;

  /**
   * 构造函数
   * @param bits 输入的位源
   */
  StreamDecoder(BitSource bits) {
    this.bits = bits;
  }

  /**
   * 读取字母数字字符
   * @param index 开始读取的位索引
   * @return 解码后的字符及下一个读取位置
   */
  private DecodedChar readAlphaChar(int index) {
    // 尝试读取5位
    int codeword = readBitsAt(index, 5);
    // The 5-bit code is tried first, and only unmatched codes are re-read as 6 bits from the same
    // start. For example, 5 gives (char) 48 = '0' and 14 gives '9'.
    if (codeword == 15) {
      // $
      return new DecodedChar(index + 5, '$');
    } else if (codeword >= 5 && codeword < 15) {
      // 0-9 (数字)
      return new DecodedChar(index + 5, (char) (codeword + 43));
    }
    
    // 尝试读取6位
    codeword = readBitsAt(index, 6);
    // Codes 32..57 map by adding 33, so 32 gives 'A' and 57 gives 'Z'.
    if (codeword >= 32 && codeword < 58) {
      // A-Z
      return new DecodedChar(index + 6, (char) (codeword + 33));
    }
    
    char decoded;
    // Only 6-bit codes 58..62 remain valid here. Any other value throws IllegalStateException, not
    // FormatException, so callers check `hasAlphaCharAt` first.
    switch (codeword) {
      case 58:
        decoded = '*';
        break;
      case 59:
        decoded = ',';
        break;
      case 60:
        decoded = '-';
        break;
      case 61:
        decoded = '.';
        break;
      case 62:
        decoded = '/';
        break;
      default:
        throw new IllegalStateException("Decoding invalid alphanumeric value: " + codeword);
    }
    return new DecodedChar(index + 6, decoded);
  }

  /**
   * 读取字节字符
   * @param index 开始读取的位索引
   * @return 解码后的字符及下一个读取位置
   * @throws FormatException 如果解码失败
   */
  private DecodedChar readByteChar(int index) throws FormatException {
    // 尝试读取5位
    int codeword = readBitsAt(index, 5);
    if (codeword == 15) {
      // $
      return new DecodedChar(index + 5, '$');
    } else if (codeword >= 5 && codeword < 15) {
      // 0-9 (数字)
      return new DecodedChar(index + 5, (char) (codeword + 43));
    }

    // 尝试读取7位
    codeword = readBitsAt(index, 7);
    // The 7-bit letter ranges are 64..89 (+1, so 64 gives 'A') and 90..115 (+7, so 90 gives 'a').
    if (codeword >= 64 && codeword < 90) {
      // A-Z
      return new DecodedChar(index + 7, (char) (codeword + 1));
    } else if (codeword >= 90 && codeword < 116) {
      // a-z
      return new DecodedChar(index + 7, (char) (codeword + 7));
    }

    // 尝试读取8位
    codeword = readBitsAt(index, 8);
    char decoded;
    // The 8-bit codes 232..252 map to punctuation and space. Any other 8-bit value throws
    // FormatException.
    switch (codeword) {
      case 232:
        decoded = '!';
        break;
      case 233:
        decoded = '"';
        break;
      case 234:
        decoded = '%';
        break;
      case 235:
        decoded = '&';
        break;
      case 236:
        decoded = '\'';
        break;
      case 237:
        decoded = '(';
        break;
      case 238:
        decoded = ')';
        break;
      case 239:
        decoded = '*';
        break;
      case 240:
        decoded = '+';
        break;
      case 241:
        decoded = ',';
        break;
      case 242:
        decoded = '-';
        break;
      case 243:
        decoded = '.';
        break;
      case 244:
        decoded = '/';
        break;
      case 245:
        decoded = ':';
        break;
      case 246:
        decoded = ';';
        break;
      case 247:
        decoded = '<';
        break;
      case 248:
        decoded = '=';
        break;
      case 249:
        decoded = '>';
        break;
      case 250:
        decoded = '?';
        break;
      case 251:
        decoded = '_';
        break;
      case 252:
        decoded = ' ';
        break;
      default:
        throw FormatException.getFormatInstance();
    }
    return new DecodedChar(index + 8, decoded);
  }

  /**
   * 读取数字对
   * @param index 开始读取的位索引
   * @return 解码后的数字对
   * @throws FormatException 如果解码失败
   */
  private NumericPair readNumericPair(int index) throws FormatException {
    // 尝试读取7位
    if (index + 7 > this.bits.getSize()) {
      // 流结束在这个点
      int numDigits = readBitsAt(index, 4);
      // Fewer than 7 bits remain, so a 4-bit tail is read instead and the position jumps to the
      // stream end. A tail of 0 gives (10, 10), and a tail of n gives digit n-1 followed by 10.
      // For example, 5 gives (4, 10).
      if (numDigits == 0) {
        return new NumericPair(this.bits.getSize(), 10, 10);
      }
      return new NumericPair(this.bits.getSize(), numDigits - 1, 10);
    }
    // The 7-bit value minus 8 is split in base 11, so each digit is 0..10. For example, 48 - 8 =
    // 40 gives 3 and 7, and 127 - 8 = 119 gives 10 and 9.
    int codeword = readBitsAt(index, 7) - 8;
    int firstDigit = codeword / 11;
    int secondDigit = codeword % 11;
    return new NumericPair(index + 7, firstDigit, secondDigit);
  }


  /**
   * 从位源中读取指定数量的位
   * @param bs 位源
   * @param start 开始位置
   * @param numBits 要读取的位数
   * @return 读取的数值
   */
  static int readBits(BitSource bs, int start, int numBits) {
    int result = 0;
    // Bits are read most significant first. For example, bits 1,0,1 with numBits 3 give 5.
    for (int i = 0; i < numBits; i++) {
      if (bs.get(start + i)) {
        result |= 1 << (numBits - i - 1);
      }
    }
    return result;
  }
  /**
   * 检查从指定位置开始是否为连续的0
   * @param index 要检查的起始位置
   * @return 如果是连续的0则返回true，否则返回false
   */
  private boolean isZeroRun(int index) {
    int tmpIndex = index;
    // Checks for exactly three zero bits, and returns false if fewer than three remain.
    int endIndex = tmpIndex + 3;

    if (endIndex > this.bits.getSize()) {
      return false;
    }
    while (tmpIndex < endIndex) {
      if (this.bits.get(tmpIndex++)) {
        return false;
      }
    }
    return true;
  }

  /**
   * 检查从指定位置开始是否为模式切换信号
   * @param index 要检查的起始位置
   * @return 如果是模式切换信号则返回true，否则返回false
   */
  private boolean isLatchPattern(int index) {
    if (index + 1 > this.bits.getSize()) {
      return false;
    } else {
      // Matches the five bits 0,0,1,0,0. If the stream ends after at least one matching bit, the
      // truncated pattern still counts. For example, two zero bits at the end return true.
      for (int j = 0; j < 5; ++j) {
        if (j + index >= this.bits.getSize()) {
          return true;
        }

        if (j == 2) {
          if (!this.bits.get(index + 2)) {
            return false;
          }
        } else if (this.bits.get(index + j)) {
          return false;
        }
      }

      return true;
    }
  }

  /**
   * 检查从指定位置开始是否为移位模式信号
   * @param index 要检查的起始位置
   * @return 如果是移位模式信号则返回true，否则返回false
   */
  private boolean isShiftPattern(int index) {
    if (index + 1 > this.bits.getSize()) {
      return false;
    } else {
      // Matches four zero bits, with the same truncation rule as `isLatchPattern`.
      for (int j = 0; j < 4; ++j) {
        if (j + index >= this.bits.getSize()) {
          return true;
        }

        if (this.bits.get(index + j)) {
          return false;
        }
      }

      return true;
    }
  }

  /**
   * 检查从指定位置开始是否可以解码字母数字字符
   * @param index 要检查的起始位置
   * @return 如果可以解码字母数字字符则返回true，否则返回false
   */
  private boolean hasAlphaCharAt(int index) {
    if (index + 5 > this.bits.getSize()) {
      return false;
    } else {
      int next = this.readBitsAt(index, 5);
      // Accepts a 5-bit code in 5..15 or a 6-bit code in 16..62, so that `readAlphaChar` never
      // reaches its throwing default.
      if (next >= 5 && next < 16) {
        return true;
      } else if (index + 6 > this.bits.getSize()) {
        return false;
      } else {
        next = this.readBitsAt(index, 6);
        return next >= 16 && next < 63;
      }
    }
  }

  /**
   * 检查从指定位置开始是否可以解码字节字符
   * @param index 要检查的起始位置
   * @return 如果可以解码字节字符则返回true，否则返回false
   */
  private boolean hasByteCharAt(int index) {
    if (index + 5 > this.bits.getSize()) {
      return false;
    } else {
      int next = this.readBitsAt(index, 5);
      // Accepts a 5-bit 5..15, a 7-bit 64..115 or an 8-bit 232..252, each range checked only when
      // enough bits remain.
      if (next >= 5 && next < 16) {
        return true;
      } else if (index + 7 > this.bits.getSize()) {
        return false;
      } else {
        next = this.readBitsAt(index, 7);
        if (next >= 64 && next < 116) {
          return true;
        } else if (index + 8 > this.bits.getSize()) {
          return false;
        } else {
          next = this.readBitsAt(index, 8);
          return next >= 232 && next < 253;
        }
      }
    }
  }

  /**
   * 检查从指定位置开始是否可以解码数字对
   * @param index 要检查的起始位置
   * @return 如果可以解码数字对则返回true，否则返回false
   */
  private boolean hasNumericAt(int index) {
    if (index + 7 > this.bits.getSize()) {
      // A short tail is accepted when at least 4 bits are left, for `readNumericPair`'s 4-bit
      // path.
      return index + 4 <= this.bits.getSize();
    } else {
      // If the first four bits are all zero, the 7-bit value is below 8 and would give a negative
      // pair, so it is rejected.
      for (int i = index; i < index + 3; ++i) {
        if (this.bits.get(i)) {
          return true;
        }
      }

      return this.bits.get(index + 3);
    }
  }

  /**
   *
   * 解码字母数字段
   * @return 解码步骤结果
   */
  private ModeStep decodeAlphaSegment() {
    // Appends characters until a code no longer fits, or returns a finished step as soon as an end
    // marker is read.
    while (hasAlphaCharAt(cursor.getPosition())) {
      DecodedChar decodedChar = this.readAlphaChar(cursor.getPosition());
      cursor.setPosition(decodedChar.getNewPosition());

      if (decodedChar.isEndMarker()) {
        // 遇到结束标记
        return new ModeStep(new SegmentResult(cursor.getPosition(), result.toString()), true);
      }

      result.append(decodedChar.getValue());
    }

    // A zero run switches to numeric mode (3 bits). A latch switches to byte mode (5 bits), or
    // clamps to the stream end when 5 or fewer bits remain.
    if (this.isZeroRun(cursor.getPosition())) {
      cursor.advance(3);
      cursor.setNumeric();
    } else if (this.isLatchPattern(cursor.getPosition())) {
      // 检查Latch闭锁
      if (cursor.getPosition() + 5 < this.bits.getSize()) {
        cursor.advance(5);
      } else {
        // 如果到流末尾，则移到流末尾
        cursor.setPosition(this.bits.getSize());
      }
      cursor.setByteMode();
    }
    // An unfinished step. `decodeSegments` loops again only if the position moved.
    return new ModeStep(false);
  }

  /**
   * 解码所有段
   * @return 段结果
   * @throws FormatException 如果解码失败
   */
  private SegmentResult decodeSegments() throws FormatException {
    boolean end;
    ModeStep next;
    int index;
    // Each pass hands control to the mode stored in `cursor`. A pass that neither advances nor
    // finishes ends the loop, which stops an endless loop on unreadable bits.
    do {
      index = cursor.getPosition();
      if (cursor.isAlpha()) {
        next = this.decodeAlphaSegment(); // 解码字母数字段
        end = next.isFinished();
      } else if (cursor.isByteMode()) {
        next = this.decodeByteSegment(); // 解码字节段
        end = next.isFinished();
      } else {
        next = this.decodeNumericSegment(); // 解码数字段
        end = next.isFinished();
      }
    } while (index != cursor.getPosition() && !end);
    // This may be an unfinished step's result; `decodeSegment` handles null.
    return next.getResult();
  }

  /**
   * 解码字节段
   * @return 解码步骤结果
   * @throws FormatException 如果解码失败
   */
  private ModeStep decodeByteSegment() throws FormatException {
    // Mirrors `decodeAlphaSegment`, except that a latch switches to alphanumeric mode.
    while (hasByteCharAt(cursor.getPosition())) {
      DecodedChar decodedChar = this.readByteChar(cursor.getPosition());
      cursor.setPosition(decodedChar.getNewPosition());

      if (decodedChar.isEndMarker()) {
        // 遇到结束标记
        return new ModeStep(new SegmentResult(cursor.getPosition(), result.toString()), true);
      }

      result.append(decodedChar.getValue());
    }

    if (this.isZeroRun(cursor.getPosition())) {
      cursor.advance(3);
      cursor.setNumeric();
    } else if (this.isLatchPattern(cursor.getPosition())) {
      // 检查Latch锁存
      if (cursor.getPosition() + 5 < this.bits.getSize()) {
        cursor.advance(5);
      } else {
        // 如果到流结尾，则移到流结尾
        cursor.setPosition(this.bits.getSize());
      }
      cursor.setAlpha();
    }
    return new ModeStep(false);
  }

  /**
   * 解码数字段
   * @return 解码步骤结果
   * @throws FormatException 如果解码失败
   */
  private ModeStep decodeNumericSegment() throws FormatException {
    // Appends digits pair by pair. A 10 in either place ends the segment.
    while (hasNumericAt(cursor.getPosition())) {
      NumericPair number = this.readNumericPair(cursor.getPosition());
      cursor.setPosition(number.getNewPosition());

      if (number.isFirstDigitEnd()) {
        // 遇到结束标记
        SegmentResult segmentResult;
        // When only the first digit is 10, the second digit (0..9) is carried as the remaining
        // value. For example, the 7-bit value 120 gives 10 and 1, and 1 is carried.
        if (number.isSecondDigitEnd()) {
          segmentResult = new SegmentResult(cursor.getPosition(), result.toString());
        } else {
          segmentResult = new SegmentResult(cursor.getPosition(), result.toString(), number.getSecondDigit());
        }
        return new ModeStep(segmentResult, true);
      }
      // 添加第一个数字
      result.append(number.getFirstDigit());

      if (number.isSecondDigitEnd()) {
        // 遇到结束标记
        return new ModeStep(new SegmentResult(cursor.getPosition(), result.toString()), true);
      }
      // 如果有第二个数字，添加它
      result.append(number.getSecondDigit());
    }
    // Four zero bits, or a truncated run of them, switch to alphanumeric mode and skip 4 bits.
    if (this.isShiftPattern(cursor.getPosition())) {
      // 现在检查移位->字母数字
      cursor.setAlpha();
      cursor.advance(4);
    }
    return new ModeStep(false);
  }

  /**
   * 解码整个流
   * @param initialBuilder 初始字符串构建器
   * @param startIndex 开始解码的位置
   * @return 解码后的字符串
   * @throws i_2 如果解码失败
   * @throws FormatException 如果解码失败
   */
  String decode(StringBuilder initialBuilder, int startIndex) throws i_2, FormatException {
    String lastSegment = null;
    int index = startIndex;

    // Decodes segment after segment. A carried digit from one segment is passed as the prefix of
    // the next.
    while (true) {
      SegmentResult segmentResult = this.decodeSegment(index, lastSegment);
      String segment = TextConverter.convert(segmentResult.getText());
      if (segment != null) {
        initialBuilder.append(segment);
      }
      lastSegment = segmentResult.hasRemainingValue() ? String.valueOf(segmentResult.getRemainingValue()) : null;
      // Stops when a segment consumed no bits, returning everything appended to `initialBuilder`,
      // including its original content.
      if (index == segmentResult.getNewPosition()) {
        return initialBuilder.toString();
      }
      index = segmentResult.getNewPosition();
    }
  }

  /**
   * 解码单个段
   * @param startIndex 开始解码的位置
   * @param lastSegment 上一个段
   * @return 段结果
   * @throws FormatException 如果解码失败
   */
  SegmentResult decodeSegment(int startIndex, String lastSegment) throws FormatException {
    // Clears text left from the previous segment, then seeds it with the carried digit, if any.
    result.setLength(0);
    if (lastSegment != null) {
      result.append(lastSegment);
    }
    cursor.setPosition(startIndex);
    SegmentResult segmentResult = this.decodeSegments();
    // The carried value from `decodeSegments` is kept only when present. The position and text
    // always come from the shared state.
    if (segmentResult == null || !segmentResult.hasRemainingValue()) {
      return new SegmentResult(cursor.getPosition(), result.toString());
    }
    return new SegmentResult(cursor.getPosition(), result.toString(), segmentResult.getRemainingValue());
  }

  /**
   * 在指定位置读取指定数量的位
   * @param index 开始读取的位置
   * @param numBits 要读取的位数
   * @return 读取到的值
   */
  int readBitsAt(int index, int numBits)
  {
    return readBits(this.bits, index, numBits);
  }

}
