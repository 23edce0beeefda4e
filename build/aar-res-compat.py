#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ into the syntax that Debian's aapt (API 29 framework) reads.
Newer AAR builds write value files that aapt 1 rejects; the resources stay the same:
- <id name="x"/> becomes <item type="id" name="x"/>; <macro> aliases are dropped (only aapt2 knows them);
- a percentage dimen is written as an item of format fraction;
- an attribute listed twice in one declare-styleable is kept once;
- a framework attribute redeclared with a format in a declare-styleable loses the format;
- @macro/x references take the macro's value; layouts' forward @id references become @+id;
- framework attributes newer than the API 29 framework (android:lStar, ...) are dropped, and so are
  folders for API 30 and up (-v30, -v31, ...), since aapt can't resolve what they name."""
import os, re, shutil, sys

NEWER = ('lStar', 'windowSplashScreen', 'windowLayoutInDisplayCutoutMode', 'fontVariationSettings',
         'preferKeepClear', 'enableOnBackInvokedCallback', 'queryAdvanceWidth', 'isCredential',
         'handwritingBoundsOffset', 'autoHandwritingEnabled', 'allowClearUserData', 'splashScreenTheme')
newer = '(?:' + '|'.join(NEWER) + r')\w*'

macros = {}

def fix_values(text):
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>(\s*[\d.]+%\s*)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<attr\s+name="android:' + newer + r'"\s*/>', '', text)
    text = re.sub(r'<item\s+name="android:' + newer + r'"[^>]*>.*?</item>', '', text, flags=re.S)
    def dedupe(m):
        seen = set()
        def one(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr\s+name="([^"]+)"\s*/>', one, m.group(0))
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, text, flags=re.S)

def fix_macros(text):
    for _ in range(5):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text

def fix_xml(text):
    text = text.replace('"@id/', '"@+id/')
    return re.sub(r'\s+android:' + newer + r'="[^"]*"', '', text)

for d in os.listdir(sys.argv[1]):
    if re.search(r'-v(3\d|[4-9]\d)(-|$)', d):
        shutil.rmtree(os.path.join(sys.argv[1], d))
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f.endswith('.xml') and os.path.basename(root).startswith('values'):
            for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(os.path.join(root, f), encoding='utf-8').read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if not f.endswith('.xml'):
            continue
        p = os.path.join(root, f)
        with open(p, encoding='utf-8') as fh:
            t = fh.read()
        n = fix_macros(t)
        n = fix_values(n) if os.path.basename(root).startswith('values') else fix_xml(n)
        if n != t:
            with open(p, 'w', encoding='utf-8') as fh:
                fh.write(n)
